package pellalix;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Swing editor for a file selector input: name, value, CSS class and visible length.
 */
public final class HtmlEditor extends EventComponent {

    public HtmlEditor() {
        buildLayout();
    }

    public final int getFieldSize() {
        return intOf(sizeSpinner);
    }

    public final void setFieldSize(int value) {
        sizeSpinner.setValue(new Integer(value));
    }

    public final void buildLayout() {
        createNameInputs();
        valueField = new JTextField(15);
        cssCombo = new EditableComboBox();
        // Minimum 1, no maximum, step 1, as in the text field editor.
        sizeSpinner = createSpinner(1);
        // The spinner and its "characters" label share the input column.
        JPanel sizePanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 0, 0, 10);
        sizePanel.add(sizeSpinner, c);
        c.gridx = 1;
        c.weightx = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        sizePanel.add(new JLabel(Globals.strings.getString("label.editor.characters")), c);

        addRow(nameLabel, nameField, 0);
        addRow(label("label.editor.value"), valueField, 1);
        addRow(label("label.editor.css"), cssCombo, 2);
        addRow(label("label.textfieldff.visiblelength"), sizePanel, 3);
        ComponentBinder.bind(this);
    }

    private JSpinner sizeSpinner;
}
