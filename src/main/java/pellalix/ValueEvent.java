package pellalix;

import java.util.EventObject;

/**
 * Event carrying an optional value.
 */
public final class ValueEvent extends EventObject {
    /** The carried value.
     */
    public Object value;

    /**
     * Constructor.
     * @param source the event source
     */
    public ValueEvent(final Object source) {
        // With this constructor value stays null.
        super(source);
    }

    /**
     * Constructor.
     * @param source the event source
     * @param nvalue the carried value
     */
    public ValueEvent(final Object source, final Object nvalue) {
        super(source);
        this.value = nvalue;
    }}
