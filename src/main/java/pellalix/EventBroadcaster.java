package pellalix;

public class EventBroadcaster extends EventComponent {


    public final void addAoListener(StructureListener listener) {
        // The class is resolved on first use and cached. An unsynchronized race only repeats the
        // lookup, since the same class comes back.
        this.listenerList.add((listenerClassAo == null ? (listenerClassAo = loadClass("pellalix.StructureListener")) : listenerClassAo), listener);
    }


    public final void removeAoListener(StructureListener listener) {
        this.listenerList.remove((listenerClassAo == null ? (listenerClassAo = loadClass("pellalix.StructureListener")) : listenerClassAo), listener);
    }


    public final void addAGListener(Validatable validatable) {
        this.listenerList.add((listenerClassAG == null ? (listenerClassAG = loadClass("pellalix.Validatable")) : listenerClassAG), validatable);
    }


    public final void fireItemAdded(ValueEvent evt) {
        Object[] listeners = this.listenerList.getListenerList();

        // The array holds class/listener pairs. Walking back by 2 notifies the most recently added
        // listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if ((listeners[i] == (listenerClassAo == null ? (listenerClassAo = loadClass("pellalix.StructureListener")) : listenerClassAo))) {
                // The event is created only when a matching listener exists, and that single
                // instance is then shared by every later listener.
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

            if ((listeners[i] == (listenerClassAo == null ? (listenerClassAo = loadClass("pellalix.StructureListener")) : listenerClassAo))) {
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
    public final boolean fireAoVetoable(ValueEvent evt) {
        Object[] listeners = this.listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {

            if ((listeners[i] == (listenerClassAo == null ? (listenerClassAo = loadClass("pellalix.StructureListener")) : listenerClassAo))) {
                if (evt == null) {
                    evt = new ValueEvent(this);
                }
                // The first refusal returns false at once, and listeners added earlier are not
                // asked. With no matching listeners the result is true.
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
    public final boolean canAllAGProceed() {
        Object[] listeners = this.listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if ((listeners[i] == (listenerClassAG == null ? (listenerClassAG = loadClass("pellalix.Validatable")) : listenerClassAG))) {
                // Same rule as fireAoVetoable: the first false stops the walk, and an empty list
                // proceeds.
                if (!(((Validatable) listeners[i + 1]).isValidInput())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static Class listenerClassAo = null;
    public static Class listenerClassAG = null;


    /**
     * ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError with the original as
     * cause, so callers need not declare it.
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
