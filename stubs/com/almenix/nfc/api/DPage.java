// Stand-in for the host program's API, which cannot be had: the page being generated.
package com.almenix.nfc.api;

import java.io.Serializable;

/**
 * The host's current page: its file extension (one for the host, "html" until set) and the HTML
 * a component asks to have written at the top of the page file.
 */
public class DPage implements Serializable {
    private static final long serialVersionUID = 1L;

    private static String extension = "html";

    /** Output of a publish run, not part of a saved site. */
    private transient StringBuffer topOfFile;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        DPage.extension = extension;
    }

    /**
     * Appends html to what goes at the top of the page file.
     */
    public void setHTMLAtTopOfFile(String html) {
        if (topOfFile == null)
            topOfFile = new StringBuffer();
        topOfFile.append(html);
    }

    /**
     * Everything given to setHTMLAtTopOfFile so far, in order; "" when nothing was.
     */
    public String getHTMLAtTopOfFile() {
        return topOfFile == null ? "" : topOfFile.toString();
    }
}
