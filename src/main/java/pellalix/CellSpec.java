package pellalix;

import java.io.Serializable;

/**
 * One row of a form: a field with its label. name is the cell's strings key, e.g.
 * "LOGIN.FIELD.2".
 */
public final class CellSpec implements Cloneable, Serializable
{
    public static final long serialVersionUID = -8520234920565323718L;

    public String name;
    public BaseField element;
    public ComponentSettings label;
    public boolean secure;
    public boolean builtIn;
    public boolean locked;
    public boolean fixed;

    /**
     * Deep: the copy has its own field and label.
     */
    public final Object clone()
    {
        try
        {
            CellSpec copy = (CellSpec) super.clone();
            copy.element = (BaseField) element.clone();
            copy.label = (ComponentSettings) label.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }
}
