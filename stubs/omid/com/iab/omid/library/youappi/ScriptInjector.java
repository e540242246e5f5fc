// Stand-in for the OM SDK's Android library (com.iab.omid.library.youappi), which no registry
// serves: only the members that com.garleno.sdk.trackers calls, under the names it calls.
package com.iab.omid.library.youappi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScriptInjector {
    private static final Pattern HEAD_START = Pattern.compile("<\\s*head[^>]*>", Pattern.CASE_INSENSITIVE);

    private ScriptInjector() {
    }

    /**
     * Puts the script content into the HTML as a script element: just after the opening head tag,
     * or before everything when there is none.
     */
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        if (scriptContent == null || scriptContent.isEmpty() || html == null) {
            throw new IllegalArgumentException("Script content and HTML are required");
        }
        String script = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        Matcher head = HEAD_START.matcher(html);
        int at = head.find() ? head.end() : 0;
        return html.substring(0, at) + script + html.substring(at);
    }
}
