package pellalix;

import java.awt.Component;
import java.awt.Dialog;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * A panel of one settings tab.
 */
public class SettingsPanel extends EventComponent {

    /**
     * Shows the messages recorded in the component's errors, one a line, in an error box over the
     * owner, then focuses the component mapped to the first message. Nothing is shown when no
     * message is recorded.
     */
    public static final void showValidationError(EventComponent component, Dialog owner) {
        if (component.errors.isEmpty()) {
            return;
        }
        StringBuffer text = new StringBuffer();
        Component focus = null;
        for (Iterator it = component.errors.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(entry.getKey());
            if (focus == null) {
                focus = (Component) entry.getValue();
            }
        }
        JOptionPane.showMessageDialog(owner, text.toString(),
            Globals.strings.getString("label.listpanel.error"), JOptionPane.ERROR_MESSAGE);
        if (focus != null) {
            focus.requestFocusInWindow();
        }
    }
}
