package pellalix;

import com.almenix.nfc.api.DAssetManager;

import org.apache.ecs.html.Span;

/**
 * Span that renders an asset-based message element, then the field input, with a line break
 * between them when the alignment setting is "vertically".
 */
public final class AssetSpan
    extends Span
{
    public AssetSpan(
        DisplaySettings fieldSettings, 
        String asset, 
        String message, 
        LocalizedStrings strings,
        DAssetManager assetManager, 
        int currentAssetId
    )
    {
        // A null path becomes "" and one trailing slash is dropped, e.g. "images/" gives "images",
        // so the message can add its own separator.
        String pathPrefix = ErrorSettingKeys.basePath(AssetProfiles.assetRelativePath(
            assetManager, currentAssetId));

        if (pathPrefix == null)        
            pathPrefix = "";            
        else if (pathPrefix.endsWith("/"))            
            pathPrefix = pathPrefix.substring(0, pathPrefix.length() - 1);                                

        // Index 0 is the message, 1 to 4 are empty, 5 is the path prefix and 6 is the literal
        // "scripts".
        String[] args = new String[] {                
            message, 
            "", 
            "", 
            "", 
            "", 
            pathPrefix,
            "scripts"};
        
        addElement(new ManagedInputElement(
            fieldSettings.toTextElement(), 
            Messages.format(ErrorSettingKeys.imageSrcKey(asset, strings), args)));
       
        // Throws if alignment is null.
        if (fieldSettings.alignment.equals("vertically"))
            addElement("<br>");
        
        addElement(new FieldInput(fieldSettings.toTextElement()));
    }

    public static final long serialVersionUID = -8905375273355552151L;
}
