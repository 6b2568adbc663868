// Stand-in for the host program's API, which cannot be had: the drawn object of a component.
package com.almenix.nfc.api;

import java.io.Serializable;

/**
 * The object a component draws on its page: the HTML the host writes before and after it.
 */
public class DDrawObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private String htmlBefore;
    private String htmlAfter;

    public void setHTMLBefore(String html) {
        htmlBefore = html;
    }

    public String getHTMLBefore() {
        return htmlBefore;
    }

    public void setHTMLAfter(String html) {
        htmlAfter = html;
    }

    public String getHTMLAfter() {
        return htmlAfter;
    }
}
