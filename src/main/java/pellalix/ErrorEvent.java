package pellalix;

import java.io.Serializable;

/**
 * A check on a field's input and the message shown when it fails. The subclasses add the limit
 * they check.
 */
public class ErrorEvent implements Cloneable, Serializable
{
    public static final long serialVersionUID = -6278807326343995397L;

    public String name;
    public boolean active;
    public String message;
    public String cssName;
    public String cssLabel;
    public String nameLabel;
    // a mandatory event cannot be switched off
    public boolean mandatory;

    public Object clone()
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
