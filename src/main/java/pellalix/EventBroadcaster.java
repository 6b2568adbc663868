/*
 * Keeps StructureListener and Validatable registrations in the inherited listener list and
 * notifies them. Each fire method walks the list as class-then-listener pairs from the last pair
 * back, so the latest registered listener is called first. The Class objects used as keys are
 * loaded by name on first use and cached in static fields.
 */
package pellalix;

public class EventBroadcaster extends EventComponent {


    public final void addStructureListener(StructureListener listener) {
        this.listenerList.add((structureListenerClass == null ? (structureListenerClass = loadClass("pellalix.StructureListener")) : structureListenerClass), listener);
    }


    public final void removeStructureListener(StructureListener listener) {
        this.listenerList.remove((structureListenerClass == null ? (structureListenerClass = loadClass("pellalix.StructureListener")) : structureListenerClass), listener);
    }


    public final void addValidatable(Validatable validatable) {
        this.listenerList.add((validatableClass == null ? (validatableClass = loadClass("pellalix.Validatable")) : validatableClass), validatable);
    }


    /**
     * A null event is replaced by one ValueEvent sourced from this broadcaster, made only when a
     * matching listener is found and then shared by all later listeners in the walk.
     */
    public final void fireItemAdded(ValueEvent evt) {
        Object[] listeners = this.listenerList.getListenerList();

        // Starting at length - 2 lands on the class slot of the last pair; with three pairs, i
        // takes 4, 2 and 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if ((listeners[i] == (structureListenerClass == null ? (structureListenerClass = loadClass("pellalix.StructureListener")) : structureListenerClass))) {
                if (evt == null) {
                    evt = new ValueEvent(this);
                }
                ((StructureListener) listeners[(i + 1)]).onItemAdded(evt);
            }
        }
    }


    /**
     * Listener method to fire an event when an item is removed
     */
    public final void fireItemRemoved(ValueEvent evt) {
        Object[] listeners = this.listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {

            if ((listeners[i] == (structureListenerClass == null ? (structureListenerClass = loadClass("pellalix.StructureListener")) : structureListenerClass))) {
                if (evt == null) {
                    evt = new ValueEvent(this);
                }
                ((StructureListener) listeners[i + 1]).onItemRemoved(evt);
            }
        }
    }


    /**
     * Listener method to allow/disallow removing or adding an item
     */
    public final boolean fireAccepts(ValueEvent evt) {
        Object[] listeners = this.listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {

            if ((listeners[i] == (structureListenerClass == null ? (structureListenerClass = loadClass("pellalix.StructureListener")) : structureListenerClass))) {
                if (evt == null) {
                    evt = new ValueEvent(this);
                }
                // The first listener that refuses stops the walk, so earlier-registered listeners
                // are not asked; with no structure listeners the result is true.
                if (!(((StructureListener) listeners[i + 1]).accepts(evt))) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Validates all listeners... returns true if all validate as true.
     */
    public final boolean canAllProceed() {
        Object[] listeners = this.listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Only entries registered under the Validatable key are checked, so structure
            // listeners are never asked to validate.
            if ((listeners[i] == (validatableClass == null ? (validatableClass = loadClass("pellalix.Validatable")) : validatableClass))) {
                // Same rule as fireAccepts: the first false stops the walk, and an empty list
                // proceeds.
                if (!(((Validatable) listeners[i + 1]).isValidInput())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Null until the first lookup; the ternaries in each method fill them on demand.
     */
    public static Class structureListenerClass = null;
    public static Class validatableClass = null;


    /**
     * A ClassNotFoundException is rethrown as NoClassDefFoundError with the original as cause, so
     * callers need not declare a checked exception.
     */
    public static final Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError exception = new NoClassDefFoundError();
            exception.initCause(e);
            throw exception;
        }
    }

}
