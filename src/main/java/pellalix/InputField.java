package pellalix;

import java.util.Collection;

/**
 * An input field: TEXT, PASSWORD, CHECKBOX, RADIO, FILE, SUBMIT or BUTTON.
 */
public final class InputField extends BaseField implements ErrorEventHolder
{
    public static final long serialVersionUID = -5354253002452227991L;

    public String type;
    public String name;
    public String value;
    public int size;
    public int maxLength;
    public boolean checked;
    // asset id of a button's image, -1 for none
    public int imageIndex = -1;
    // a button drawn as a link that submits the form
    public boolean linkSelected;
    public Collection errorEvents;

    public final Collection getErrorEvents()
    {
        return errorEvents;
    }
}
