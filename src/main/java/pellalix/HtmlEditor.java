package pellalix;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Swing editor for a file selector input: name, value, CSS class and visible length.
 */
public final class HtmlEditor extends EventComponent {

    public HtmlEditor() {
        buildLayout();
    }

    public final boolean validateInput() {
        return checkName(nameField);
    }

    public final String getName() {
        return nameField.getText();
    }

    public final void setName(String value) {
        nameField.setText(value);
    }

    public final void setFieldsEnabled(boolean value) {
        nameField.setEnabled(value);
        nameLabel.setEnabled(value);
    }

    public final String getValue() {
        return valueField.getText();
    }

    public final void setValue(String value) {
        valueField.setText(value);
    }

    public final String getCssValue() {
        return cssCombo.getSelectedText();
    }

    public final void setCssValue(String value) {
        cssCombo.setSelectedItem(value);
    }

    public final int getFieldSize() {
        return ((Integer) sizeSpinner.getValue()).intValue();
    }

    public final void setFieldSize(int value) {
        sizeSpinner.setValue(new Integer(value));
    }

    public final void buildLayout() {
        setLayout(new GridBagLayout());
        nameLabel = new JLabel(Globals.strings.getString("label.editor.name"));
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel valueLabel = new JLabel(Globals.strings.getString("label.editor.value"));
        valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel cssLabel = new JLabel(Globals.strings.getString("label.editor.css"));
        cssLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel sizeLabel = new JLabel(Globals.strings.getString("label.textfieldff.visiblelength"));
        sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameField = new JTextField(8);
        valueField = new JTextField(15);
        cssCombo = new EditableComboBox();
        // Minimum 1, no maximum, step 1, as in the text field editor.
        sizeSpinner = new JSpinner(new SpinnerNumberModel(new Integer(1), new Integer(1), null, new Integer(1)));
        Dimension spinnerDim = new Dimension(30, 15);
        sizeSpinner.getEditor().setMinimumSize(spinnerDim);
        sizeSpinner.getEditor().setPreferredSize(spinnerDim);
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
        addRow(valueLabel, valueField, 1);
        addRow(cssLabel, cssCombo, 2);
        addRow(sizeLabel, sizePanel, 3);
        ComponentBinder.bind(this);
    }

    /**
     * Label in column 0 with a 5 pixel gap, input in column 1, 10 pixels between rows.
     */
    private void addRow(JLabel label, Component input, int row) {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = row;
        c.insets = new Insets(0, 0, 10, 5);
        add(label, c);
        c.gridx = 1;
        c.insets = new Insets(0, 0, 10, 0);
        add(input, c);
    }

    private JLabel nameLabel;
    private JTextField nameField;
    private JTextField valueField;
    private EditableComboBox cssCombo;
    private JSpinner sizeSpinner;
}
