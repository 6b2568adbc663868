package pellalix;

import java.util.Collection;

/**
 * A text area field.
 */
public final class OptionField extends BaseField implements ErrorEventHolder
{
    public static final long serialVersionUID = -1065322246567306614L;

    public String name;
    public String value;
    public int cols;
    public int rows;
    public Collection errorEvents;

    public final Collection getErrorEvents()
    {
        return errorEvents;
    }
}
