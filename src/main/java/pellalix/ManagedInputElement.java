package pellalix;

import com.almenix.nfc.api.DAssetManager;

import org.apache.ecs.html.Input;

/**
 * An image element: a button drawn with its image asset, or the captcha image.
 */
public final class ManagedInputElement extends Input
{
    public static final long serialVersionUID = 7878294467053851914L;

    /**
     * A button with an image: an image input that submits its form, the image located from the
     * page with id currentAssetId.
     */
    public ManagedInputElement(InputField field, String formName, DAssetManager assetManager, int currentAssetId)
    {
        setType(Input.IMAGE);
        setID(field.name);
        setName(field.name);
        setValue(field.value);
        setClass(field.cssClass);
        setSrc(AssetProfiles.assetPath(field.imageIndex, currentAssetId, assetManager));
    }

    /**
     * The captcha image of a captcha field, drawn by the script at src.
     */
    public ManagedInputElement(InputField field, String src)
    {
        setElementType("img");
        setSrc(src);
    }
}
