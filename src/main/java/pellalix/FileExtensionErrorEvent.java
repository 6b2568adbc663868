package pellalix;

import java.util.Collection;
import java.util.Vector;

/**
 * Limits an uploaded file to the extensions in value, a Vector of strings such as "jpg".
 */
public final class FileExtensionErrorEvent extends ErrorEvent
{
    public static final long serialVersionUID = -313521480353094645L;

    public Collection value;

    /**
     * The copy has its own list of extensions.
     */
    public final Object clone()
    {
        FileExtensionErrorEvent copy = (FileExtensionErrorEvent) super.clone();
        copy.value = new Vector(value);
        return copy;
    }
}
