package pellalix;

import java.io.Serializable;

/**
 * The label of a form cell: its CSS class and text.
 */
public final class ComponentSettings implements Cloneable, Serializable
{
    public static final long serialVersionUID = -5732829254542229643L;

    public String cssClass;
    public String text;

    public final Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }
}
