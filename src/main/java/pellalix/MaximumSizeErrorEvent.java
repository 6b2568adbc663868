package pellalix;

/**
 * Limits the size of an uploaded file.
 */
public final class MaximumSizeErrorEvent extends ErrorEvent
{
    public static final long serialVersionUID = -7461413444618513045L;

    public int value;
}
