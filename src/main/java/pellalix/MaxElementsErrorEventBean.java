package pellalix;

/**
 * Limits how many elements may be chosen.
 */
public final class MaxElementsErrorEventBean extends ErrorEvent
{
    public static final long serialVersionUID = 6316782259498244645L;

    public int value;
}
