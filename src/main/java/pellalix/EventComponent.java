package pellalix;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel that checks its own input and tells ChangeListeners when it changed. The checks record
 * their messages in errors, each mapped to the component to focus.
 */
public class EventComponent extends JPanel {

    /**
     * Message of each failed check, mapped to the component that holds the wrong input. Kept in
     * the order the checks ran.
     */
    public Map errors = new LinkedHashMap();

    /**
     * True when the input may be accepted. Panels without checks accept anything; editors
     * override this and fill errors.
     */
    public boolean validateInput() {
        return true;
    }

    public final void addChangeListener(ChangeListener listener) {
        this.listenerList.add(ChangeListener.class, listener);
    }

    /**
     * Notifies the ChangeListeners, the most recently added first, with one shared event.
     */
    public final void fireChanged() {
        Object[] listeners = this.listenerList.getListenerList();
        ChangeEvent evt = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (evt == null) {
                    evt = new ChangeEvent(this);
                }
                ((ChangeListener) listeners[i + 1]).stateChanged(evt);
            }
        }
    }

    /**
     * The name check of the field editors: spaces and both quote characters are rejected, then an
     * empty name. Records the first failure in errors (cleared first) and returns false for it.
     */
    protected final boolean checkName(JTextField nameField) {
        errors.clear();
        String name = nameField.getText();
        if (name.indexOf(" ") != -1 || name.indexOf("\"") != -1 || name.indexOf("'") != -1) {
            errors.put(Globals.strings.getString("label.notallowedchars.error"), nameField);
            return false;
        }
        if (name.length() == 0) {
            errors.put(Globals.strings.getString("label.nameempty.error"), nameField);
            return false;
        }
        return true;
    }
}
