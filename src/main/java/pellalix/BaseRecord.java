package pellalix;

/**
 * Base of the error events that carry a number limit of their own.
 */
public abstract class BaseRecord extends ErrorEvent
{
    public static final long serialVersionUID = -936324129802252762L;
}
