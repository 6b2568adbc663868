// Stand-in for the host program's API, which cannot be had: a rectangle on a layout.
package com.almenix.nfc.api;

import java.io.Serializable;

/**
 * Where a component lies on its layout, in pixels.
 */
public class DRect implements Serializable {
    private static final long serialVersionUID = 1L;

    public int x;
    public int y;
    public int w;
    public int h;

    public DRect(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
}
