package pellalix;

import java.util.Collection;

/**
 * A field that carries error events; the returned collection is the field's own and is edited
 * in place.
 */
public interface ErrorEventHolder
{
    public Collection getErrorEvents();
}
