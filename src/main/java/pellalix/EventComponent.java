package pellalix;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * A panel that checks its own input and tells ChangeListeners when it changed. The checks record
 * their messages in errors, each mapped to the component to focus. The field editors keep their
 * shared inputs here: the name (with its label), the CSS class and the value; other panels leave
 * them null.
 */
public class EventComponent extends JPanel {

    /**
     * Message of each failed check, mapped to the component that holds the wrong input. Kept in
     * the order the checks ran.
     */
    public Map errors = new LinkedHashMap();

    protected JLabel nameLabel;
    protected JTextField nameField;
    protected EditableComboBox cssCombo;
    protected JTextComponent valueField;

    /**
     * True when the input may be accepted. Panels without a name field accept anything. The
     * field editors check the name: spaces and both quote characters are rejected, then an empty
     * name. The first failure is recorded in errors (cleared first).
     */
    public boolean validateInput() {
        if (nameField == null) {
            return true;
        }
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

    /**
     * The field name in an editor; a panel without a name field keeps its component name.
     */
    public String getName() {
        return (nameField == null) ? super.getName() : nameField.getText();
    }

    public void setName(String value) {
        if (nameField == null) {
            super.setName(value);
        } else {
            nameField.setText(value);
        }
    }

    /**
     * Whether the name may be edited; locked and fixed fields keep theirs.
     */
    public void setFieldsEnabled(boolean value) {
        nameField.setEnabled(value);
        nameLabel.setEnabled(value);
    }

    public void setInteractive(boolean value) {
        setFieldsEnabled(value);
    }

    public String getCssValue() {
        return cssCombo.getSelectedText();
    }

    public void setCssValue(String value) {
        cssCombo.setSelectedItem(value);
    }

    public String getValue() {
        return valueField.getText();
    }

    public void setValue(String value) {
        valueField.setText(value);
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
     * Lays the editor out on a grid and creates its name label and field.
     */
    protected final void createNameInputs() {
        setLayout(new GridBagLayout());
        nameLabel = label("label.editor.name");
        nameField = new JTextField(8);
    }

    /**
     * A right-aligned label with the text of the strings key.
     */
    protected static JLabel label(String key) {
        JLabel label = new JLabel(Globals.strings.getString(key));
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        return label;
    }

    /**
     * A spinner of whole numbers from minimum up, starting there, with a small editor.
     */
    protected static JSpinner createSpinner(int minimum) {
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(new Integer(minimum), new Integer(minimum), null, new Integer(1)));
        Dimension spinnerDim = new Dimension(30, 15);
        spinner.getEditor().setMinimumSize(spinnerDim);
        spinner.getEditor().setPreferredSize(spinnerDim);
        return spinner;
    }

    protected static int intOf(JSpinner spinner) {
        return ((Integer) spinner.getValue()).intValue();
    }

    /**
     * Label in column 0 with a 5 pixel gap (none when label is null), input in column 1, 10
     * pixels between rows. Spinners keep their own width.
     */
    protected final void addRow(JLabel label, Component input, int row) {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = row;
        if (label != null) {
            c.gridx = 0;
            c.insets = new Insets(0, 0, 10, 5);
            add(label, c);
        }
        c.gridx = 1;
        c.insets = new Insets(0, 0, 10, 0);
        c.fill = (input instanceof JSpinner) ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
        add(input, c);
    }
}
