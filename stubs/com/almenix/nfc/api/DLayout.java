// Stand-in for the host program's API, which cannot be had: the layout a component is dropped on.
package com.almenix.nfc.api;

import java.io.Serializable;

/**
 * The layout (canvas) of a page that components are dropped on.
 */
public class DLayout implements Serializable {
    private static final long serialVersionUID = 1L;

    public final DNode page;

    public DLayout(DNode page) {
        this.page = page;
    }

    /**
     * The host has one layout a page.
     */
    public boolean equals(Object o) {
        return o instanceof DLayout && ((DLayout) o).page.equals(page);
    }

    public int hashCode() {
        return page.hashCode();
    }
}
