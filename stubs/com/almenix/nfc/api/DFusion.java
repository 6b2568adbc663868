// Stand-in for the host program's API, which cannot be had: the host's settings.
package com.almenix.nfc.api;

/**
 * The host's settings (nfx.profilespath, nfx.codebase, nfx.publishpath, nfx.baseurl ...), here
 * given as system properties.
 */
public class DFusion {
    /**
     * The setting, or null when it is not set.
     */
    public String GetProperty(String name) {
        return System.getProperty(name);
    }
}
