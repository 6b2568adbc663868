package pellalix;

import java.util.EventListener;

/**
 * Listener for item additions and removals reported as a ValueEvent.
 */
public interface StructureListener extends EventListener {
    public void onItemAdded(ValueEvent e);

    public void onItemRemoved(ValueEvent e);

    public boolean accepts(ValueEvent e);
}
