package pellalix;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Swing editor for a checkbox or radio button input: name, submitted value, initially checked
 * state and CSS class.
 */
public class BaseFormElement extends EventComponent {

    public BaseFormElement() {
        buildLayout();
    }

    public final boolean validateInput() {
        return checkName(nameField);
    }

    /**
     * Empties every input and the recorded errors, before another field is loaded.
     */
    public final void clear() {
        errors.clear();
        nameField.setText("");
        valueField.setText("");
        checkedBox.setSelected(false);
        cssCombo.setSelectedItem("");
    }

    public final String getName() {
        return nameField.getText();
    }

    public final void setName(String value) {
        nameField.setText(value);
    }

    /**
     * Whether the name may be edited; locked and fixed fields keep theirs.
     */
    public final void setInteractive(boolean value) {
        nameField.setEnabled(value);
        nameLabel.setEnabled(value);
    }

    public final String getValue() {
        return valueField.getText();
    }

    public final void setValue(String value) {
        valueField.setText(value);
    }

    public final boolean isChecked() {
        return checkedBox.isSelected();
    }

    public final void setChecked(boolean value) {
        checkedBox.setSelected(value);
    }

    public final String getCssValue() {
        return cssCombo.getSelectedText();
    }

    public final void setCssValue(String value) {
        cssCombo.setSelectedItem(value);
    }

    public final void buildLayout() {
        setLayout(new GridBagLayout());
        nameLabel = new JLabel(Globals.strings.getString("label.editor.name"));
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel valueLabel = new JLabel(Globals.strings.getString("label.editor.value"));
        valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel cssLabel = new JLabel(Globals.strings.getString("label.editor.css"));
        cssLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameField = new JTextField(8);
        valueField = new JTextField(15);
        cssCombo = new EditableComboBox();
        checkedBox = new JCheckBox(Globals.strings.getString("label.editor.checked"));

        addRow(nameLabel, nameField, 0);
        addRow(valueLabel, valueField, 1);
        addRow(cssLabel, cssCombo, 2);
        // The checkbox has no label of its own and sits under the inputs.
        addRow(null, checkedBox, 3);
        ComponentBinder.bind(this);
    }

    /**
     * Label in column 0 with a 5 pixel gap, input in column 1, 10 pixels between rows.
     */
    private void addRow(JLabel label, Component input, int row) {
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
        add(input, c);
    }

    private JLabel nameLabel;
    private JTextField nameField;
    private JTextField valueField;
    private JCheckBox checkedBox;
    private EditableComboBox cssCombo;
}
