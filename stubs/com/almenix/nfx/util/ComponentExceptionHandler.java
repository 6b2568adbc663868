// Stand-in for the host program's API, which cannot be had: reports the failures of a component.
package com.almenix.nfx.util;

/**
 * Reports to the user a failure met on behalf of a component (null when none is named).
 */
public class ComponentExceptionHandler {
    private final Object component;

    public ComponentExceptionHandler(Object component) {
        this.component = component;
    }

    public void handle(Throwable t) {
        System.err.println((component == null ? "" : component + ": ") + t);
    }
}
