/*
 * Turns verification resources into concatenated script tags whose src is built from each
 * resource.
 */
package com.garleno.sdk.trackers;

import com.iab.omid.library.youappi.adsession.VerificationScriptResource;

import java.util.List;

class ScriptTagBuilder {

    /**
     * The src is script.b() followed directly by script.c(), with a null c() treated as empty;
     * e.g. b() "v.js" and c() null give src="v.js".
     */
    private String buildScriptTag(VerificationScriptResource script) {
        String params = script.c();
        params = params != null ? params : "";
        return "<script type=\"text/javascript\" src=\"" +
                script.b() + params + "\"></script>";
    }

    /**
     * An empty list yields an empty string, so ScriptInjector then inserts nothing.
     */
    String buildScripts(List<VerificationScriptResource> verificationScripts) {
        StringBuilder scriptTags = new StringBuilder();
        for (VerificationScriptResource verificationScript : verificationScripts) {
            scriptTags.append(buildScriptTag(verificationScript));
        }
        return scriptTags.toString();
    }
}
