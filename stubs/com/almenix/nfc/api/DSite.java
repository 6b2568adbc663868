// Stand-in for the host program's API, which cannot be had: the open site.
package com.almenix.nfc.api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The open site's encoding (system property nfx.encoding) and style sheet (the CSS file named by
 * system property nfx.css).
 */
public class DSite {
    public String getEncoding() {
        return System.getProperty("nfx.encoding", "UTF-8");
    }

    /**
     * The selectors of the site's style sheet (".title", "h1" ...) in file order, each once;
     * empty when there is no readable style sheet. At-rules (@media ...) are not selectors.
     */
    public String[] getCssStyleNames() {
        String css;
        try {
            String path = System.getProperty("nfx.css");
            if (path == null)
                return new String[0];
            css = new String(Files.readAllBytes(new File(path).toPath()), getEncoding());
        }
        catch (IOException e) {
            return new String[0];
        }
        css = css.replaceAll("(?s)/\\*.*?\\*/", "");
        ArrayList names = new ArrayList();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < css.length(); i++) {
            char c = css.charAt(i);
            if (c == '{') {
                String prelude = text.substring(text.lastIndexOf(";") + 1).trim();
                text.setLength(0);
                if (prelude.startsWith("@"))
                    continue;
                String[] selectors = prelude.split(",");
                for (int j = 0; j < selectors.length; j++) {
                    String selector = selectors[j].trim().replaceAll("\\s+", " ");
                    if (selector.length() > 0 && !names.contains(selector))
                        names.add(selector);
                }
                // skip the declarations of the rule
                int end = css.indexOf('}', i);
                i = end < 0 ? css.length() : end;
            }
            else if (c == '}')
                text.setLength(0);
            else
                text.append(c);
        }
        return (String[]) names.toArray(new String[names.size()]);
    }
}
