// Stand-in for the host program's API, which cannot be had: a node of the open site's page tree.
package com.almenix.nfc.api;

import java.io.Serializable;

/**
 * A page or folder of the site, named by its path from the site root: "index.html",
 * "members/area.html", a folder "members/". new DNode() is the site root (path "").
 * Two nodes with the same path are the same node.
 */
public class DNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String path;

    public DNode() {
        this("");
    }

    public DNode(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean equals(Object o) {
        return o instanceof DNode && ((DNode) o).path.equals(path);
    }

    public int hashCode() {
        return path.hashCode();
    }

    /**
     * The page or folder name shown in the site tree, "/" for the root.
     */
    public String toString() {
        if (path.length() == 0)
            return "/";
        String name = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
