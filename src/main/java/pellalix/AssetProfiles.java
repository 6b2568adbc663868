package pellalix;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DFusion;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DPage;

import java.io.File;
import java.io.FilenameFilter;
import java.io.StringWriter;
import java.util.HashMap;

import org.apache.ecs.html.IMG;

/**
 * AssetProfiles stores utility functions related to the asset profiles
 */
public final class AssetProfiles {
    /**
     * Return location of generated HTML asset
     *
     * @param assetId
     * @param folderId
     * @param assetManager
     *
     * @return
     */
    public static final String assetPath(final int assetId, final int folderId, final DAssetManager assetManager) {
        String path = assetManager.GetAssetLocation(assetId, folderId);

        path.replace(' ', '_');
        path.replace('\\', '/');

        if (path.indexOf(":/") > 0) {
            path.replace(':', '|');
        }

        // A leading ".//" collapses to "./": ".//img/a.gif" becomes "./img/a.gif".
        if (path.indexOf(".//") == 0) {
            path = "./" + path.substring(3);
        } else {
            path.replace(':', '/');
        }

        return path;
    }

    /**
     * Returns the relative path to the asset
     *
     * @param assetManager
     * @return String path to relative asset
     */
    public static final String assetRelativePath(DAssetManager assetManager, int assetID) {
        // The relative location is computed against a node newly added to the asset manager on
        // every call.
        int tempNode = assetManager.AddAsset(new DNode());

        String path = assetManager.GetAssetRelativeLocation(tempNode, assetID);

        return path;
    }

    /**
     * Returns the profiles directory, or, if a key is given, the path below it
     * named by the localized string for that key.
     *
     * @param key
     * @param strings
     *
     * @return String path to profile
     */
    public static final String profilesPath(String key, LocalizedStrings strings) {
        DFusion fusion = new DFusion();

        // With a null key this returns the profiles directory itself. A key missing from strings
        // appends an empty last segment.
        if (key == null) {
            return fusion.GetProperty("nfx.profilespath") + File.separator + strings.getString("PROFILEDIR");
        } else {
            return fusion.GetProperty("nfx.profilespath") + File.separator + strings.getString("PROFILEDIR") +
            File.separator + strings.getStringOrDefault(key, "");
        }
    }

    /**
     * Returns HTML IMG tag for the specified asset
     *
     * @param assetId
     * @param assetManager
     * @param folderId
     *
     * @return
     */
    public static final String imageTag(final int assetId, final DAssetManager assetManager, final int folderId) {
        StringWriter string_writer = new StringWriter();


        // An assetId of -1 means no image, and the empty string is returned.
        if (assetId != -1) {
            IMG xmlImage = new IMG();
            xmlImage.setSrc(assetPath(assetId, folderId, assetManager));
            xmlImage.output(string_writer);
        }

        return string_writer.toString();
    }

    public static final void setPageExtension(String ext) {
        DPage page = new DPage();
        page.setExtension(ext);
    }

    /**
     * @param key, key name
     * @param body, prefix of the returned string
     * @param strings, localized strings
     * @return body followed by the localized string for the key
     */
    public static final String keyedSetting(String key, String body, LocalizedStrings strings) {
        // The localized value is appended to body, not substituted into it.
        return body + strings.getString(key);
    }


    /**
     * Read profile names and paths from the profiles directory
     *
     * @param path
     *
     * @return map of profile name to absolute file path, or null if there is no directory
     */
    public static final HashMap listProfiles(String path) {
        File profilesDir = new File(path);

        // Fall back to the parent directory
        if (!profilesDir.isDirectory()) {
            // A path that is not a directory, such as a file inside one, falls back to its parent.
            profilesDir = profilesDir.getParentFile();
        }

        if (profilesDir == null || !profilesDir.isDirectory()) {
            return null;
        }

        HashMap result = new HashMap();

        // Build file list
        File[] files = profilesDir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("__proto__profile_");
            }
        });

        // Read profiles
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            // Strips the 17-character prefix and a 4-character extension:
            // "__proto__profile_Basic.xml" gives "Basic".
            String profileName = fileName.substring(17, fileName.length() - 4);
            result.put(profileName, files[i].getAbsolutePath());
        }

        return result;
    }

    public static final void saveProfile(String name, LocalizedStrings strings, PageSettings settings) {
        // The file name must keep the prefix and the .xml suffix that listProfiles parses back
        // into a name.
        ComponentConfigFile newProfile = new ComponentConfigFile("generalSettings", // DO NOT LOCALIZE
                name,
                profilesPath(null, strings) + File.separator + "__proto__profile_" + name + ".xml"); // DO NOT LOCALIZE

        settings.addComponent(newProfile);
        newProfile.save();
    }

    /**
     * Cleans off invalid file name characters
     *
     * @param name string.
     *
     * @return the string without invalid file name characters
     */
    public static final String sanitizeFileName(String name) {
        String fixed = name;
        String[] escape = { "\\", "/", ":", "*", "?", "\"", "<", ">", "|" };

        for (int i = 0; i < escape.length; i++) {
            // Each character is escaped so replaceAll matches it literally. For example, "a:b?c"
            // becomes "abc".
            fixed = fixed.replaceAll("\\" + escape[i], "");
        }

        return fixed;
    }

    /**
    * Convenience method for two objects comparision
    * Can't use String.equals if value is null
    *
    * @param a the first object
    * @param b the second object
    * @return a <code>boolean</code> value, whether they are equal
    */
    public static final boolean safeEquals(Object a, Object b) {
        // A non-null a decides through its own equals(). Two nulls count as equal.
        if (a != null) {
            return a.equals(b);
        }

        if(b == null) {
            return true;
        }

        return false;
    }
}
