// Stand-in for the host program's API, which cannot be had: the base class of every component.
package com.almenix.nfc.api;

import java.io.Serializable;

/**
 * Base of a component placed on a page. The host installs it into a file area and finalizes it
 * when it is removed from the site.
 */
public abstract class ComponentApp implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The file area the component was installed into; null before install and after finalize.
     */
    protected transient String fileArea;

    /**
     * Takes the component into the given file area and answers with the area taken.
     */
    public String onInstall(DAssetManager assetManager, String fileArea) {
        this.fileArea = fileArea;
        return fileArea;
    }

    /**
     * The component leaves the site: it no longer holds a file area.
     */
    public void onFinalize() {
        fileArea = null;
    }
}
