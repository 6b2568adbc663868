// Stand-in for the host program's API, which cannot be had: the host's internal failure.
package com.almenix.nfx.util;

/**
 * A host part could not do its work (e.g. the site browser could not read the site).
 */
public class InternalError extends Error {
    private static final long serialVersionUID = 1L;

    public InternalError(String message, Throwable cause) {
        super(message, cause);
    }
}
