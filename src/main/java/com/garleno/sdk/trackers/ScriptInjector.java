/*
 * Inserts a block of verification script tags immediately before the closing body tag of an HTML
 * string.
 */
package com.garleno.sdk.trackers;

import com.iab.omid.library.youappi.adsession.VerificationScriptResource;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ScriptInjector {

    /**
     * DOTALL plus a greedy first group match up to the last closing body tag, tolerating spaces
     * such as "</ body >".
     */
    private static final Pattern BODY_END_PATTERN = Pattern.compile("(?s)(.*)(</\\s*body\\s*>)");

    private final ScriptTagBuilder tagBuilder = new ScriptTagBuilder();

    ScriptInjector() {
    }

    String injectScripts(List<VerificationScriptResource> verificationScripts, String html) {
        String scriptTags = tagBuilder.buildScripts(verificationScripts);
        // Without a closing body tag nothing matches and the html returns unchanged;
        // quoteReplacement keeps $ or backslash in URLs literal. E.g. "<body>x</body></html>"
        // becomes "<body>x<script…></script></body></html>".
        return BODY_END_PATTERN.matcher(html).replaceFirst("$1" + Matcher.quoteReplacement(scriptTags) + "$2");
    }
}
