package pellalix;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Swing editor for a checkbox or radio button input: name, submitted value, initially checked
 * state and CSS class.
 */
public class BaseFormElement extends EventComponent {

    public BaseFormElement() {
        buildLayout();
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

    public final boolean isChecked() {
        return checkedBox.isSelected();
    }

    public final void setChecked(boolean value) {
        checkedBox.setSelected(value);
    }

    public final void buildLayout() {
        createNameInputs();
        valueField = new JTextField(15);
        cssCombo = new EditableComboBox();
        checkedBox = new JCheckBox(Globals.strings.getString("label.editor.checked"));

        addRow(nameLabel, nameField, 0);
        addRow(label("label.editor.value"), valueField, 1);
        addRow(label("label.editor.css"), cssCombo, 2);
        // The checkbox has no label of its own and sits under the inputs.
        addRow(null, checkedBox, 3);
        ComponentBinder.bind(this);
    }

    private JCheckBox checkedBox;
}
