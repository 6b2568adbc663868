// Stand-in for the host program's API, which cannot be had: the asset table of the open site.
package com.almenix.nfc.api;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives ids to the pages, folders and files of the site and tells where one asset lies as seen
 * from a page. The host has one open site, so the table is shared by every manager; ids start
 * at 1. A serialized manager carries the table, as the host saves it with the site.
 */
public class DAssetManager implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Site location of every asset: a node's path, or "images/<file name>" for a file. */
    private static final Map locations = new HashMap();
    /** Id of every node added, by its path. */
    private static final Map nodeIds = new HashMap();
    private static int nextId = 1;

    /**
     * The id of the node, the same for the same node every time; -1 for null.
     */
    public int AddAsset(DNode node) {
        if (node == null)
            return -1;
        synchronized (locations) {
            Integer id = (Integer) nodeIds.get(node.getPath());
            if (id == null) {
                id = newAsset(node.getPath());
                nodeIds.put(node.getPath(), id);
            }
            return id.intValue();
        }
    }

    /**
     * Adds the file at path (an image) to the site; it is published as images/<file name>.
     */
    public int AddAsset(String path, String type, String options) {
        synchronized (locations) {
            return newAsset("images/" + new File(path).getName()).intValue();
        }
    }

    public void RemoveAsset(int id) {
        synchronized (locations) {
            Object location = locations.remove(Integer.valueOf(id));
            if (location != null && Integer.valueOf(id).equals(nodeIds.get(location)))
                nodeIds.remove(location);
        }
    }

    /**
     * A new asset at the same location; -1 when id is unknown.
     */
    public int CopyAsset(int id) {
        synchronized (locations) {
            String location = (String) locations.get(Integer.valueOf(id));
            return location == null ? -1 : newAsset(location).intValue();
        }
    }

    /**
     * The location of asset as seen from the folder of asset folderId.
     */
    public String GetAssetLocation(int asset, int folderId) {
        return relativeLocation(asset, folderId);
    }

    /**
     * The location of asset as seen from the folder of page fromPage, e.g. "../login.html" from
     * members/area.html, "./" for the root from index.html; "" for an unknown asset.
     */
    public String GetAssetRelativeLocation(int asset, int fromPage) {
        return relativeLocation(asset, fromPage);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        synchronized (locations) {
            out.writeObject(new HashMap(locations));
            out.writeInt(nextId);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Map saved = (Map) in.readObject();
        synchronized (locations) {
            locations.clear();
            nodeIds.clear();
            locations.putAll(saved);
            nextId = in.readInt();
            for (Object id : saved.keySet())
                if (!((String) saved.get(id)).startsWith("images/"))
                    nodeIds.put(saved.get(id), id);
        }
    }

    private static Integer newAsset(String location) {
        Integer id = Integer.valueOf(nextId++);
        locations.put(id, location);
        return id;
    }

    /**
     * Climbs ("../") out of the folders of the starting page that the target does not share;
     * "./" when it climbs none. An unknown starting page is seen from the site root.
     */
    private static String relativeLocation(int asset, int from) {
        String target;
        String start;
        synchronized (locations) {
            target = (String) locations.get(Integer.valueOf(asset));
            start = (String) locations.get(Integer.valueOf(from));
        }
        if (target == null)
            return "";
        if (start == null)
            start = "";
        String[] startFolders = folders(start);
        String[] targetFolders = folders(target);
        int common = 0;
        while (common < startFolders.length && common < targetFolders.length
            && startFolders[common].equals(targetFolders[common]))
            common++;
        StringBuffer location = new StringBuffer();
        for (int i = common; i < startFolders.length; i++)
            location.append("../");
        if (location.length() == 0)
            location.append("./");
        for (int i = common; i < targetFolders.length; i++)
            location.append(targetFolders[i]).append('/');
        location.append(target.substring(target.lastIndexOf('/') + 1));
        return location.toString();
    }

    /**
     * The folder names of a location: "members/area.html" and "members/" give { "members" }.
     */
    private static String[] folders(String location) {
        String folder = location.substring(0, location.lastIndexOf('/') + 1);
        return folder.length() == 0 ? new String[0] : folder.split("/");
    }
}
