package pellalix;

import com.almenix.nfc.api.DAssetManager;

/**
 * Shared static state. Panels read assetManager, strings and baseUrl, so these must be assigned
 * before those panels are built.
 */
public final class Globals 
{
    public static DAssetManager assetManager;
    public static StyleNamesEditor styleNames = new StyleNamesEditor();
    public static LocalizedStrings strings;    
    public static String baseUrl;
}
