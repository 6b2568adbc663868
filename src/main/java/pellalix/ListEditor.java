package pellalix;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Swing editor for a multi-line text field: name, default text, CSS class, and the visible rows
 * and columns.
 */
public final class ListEditor extends EventComponent {

    public ListEditor() {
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
        return textArea.getText();
    }

    public final void setValue(String value) {
        textArea.setText(value);
    }

    public final String getCssValue() {
        return cssCombo.getSelectedText();
    }

    public final void setCssValue(String value) {
        cssCombo.setSelectedItem(value);
    }

    public final int getRows() {
        return ((Integer) rowsSpinner.getValue()).intValue();
    }

    public final void setRows(int value) {
        rowsSpinner.setValue(new Integer(value));
    }

    public final int getColumns() {
        return ((Integer) columnsSpinner.getValue()).intValue();
    }

    public final void setColumns(int value) {
        columnsSpinner.setValue(new Integer(value));
    }

    public final void buildLayout() {
        setLayout(new GridBagLayout());
        nameLabel = new JLabel(Globals.strings.getString("label.editor.name"));
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel textLabel = new JLabel(Globals.strings.getString("label.editor.text"));
        textLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel cssLabel = new JLabel(Globals.strings.getString("label.editor.css"));
        cssLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel rowsLabel = new JLabel(Globals.strings.getString("label.textareaff.rows"));
        rowsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JLabel columnsLabel = new JLabel(Globals.strings.getString("label.textareaff.columns"));
        columnsLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        nameField = new JTextField(8);
        textArea = new JTextArea(3, 15);
        cssCombo = new EditableComboBox();
        // Both sizes start at 1 with no maximum, as in the text field editor.
        rowsSpinner = new JSpinner(new SpinnerNumberModel(new Integer(1), new Integer(1), null, new Integer(1)));
        columnsSpinner = new JSpinner(new SpinnerNumberModel(new Integer(1), new Integer(1), null, new Integer(1)));
        Dimension spinnerDim = new Dimension(30, 15);
        rowsSpinner.getEditor().setMinimumSize(spinnerDim);
        rowsSpinner.getEditor().setPreferredSize(spinnerDim);
        columnsSpinner.getEditor().setMinimumSize(spinnerDim);
        columnsSpinner.getEditor().setPreferredSize(spinnerDim);

        addRow(nameLabel, nameField, 0);
        addRow(textLabel, new JScrollPane(textArea), 1);
        addRow(cssLabel, cssCombo, 2);
        addRow(rowsLabel, rowsSpinner, 3);
        addRow(columnsLabel, columnsSpinner, 4);
        ComponentBinder.bind(this);
    }

    /**
     * Label in column 0 with a 5 pixel gap, input in column 1, 10 pixels between rows. Spinners
     * keep their own width.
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
        c.fill = (input instanceof JSpinner) ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
        add(input, c);
    }

    private JLabel nameLabel;
    private JTextField nameField;
    private JTextArea textArea;
    private EditableComboBox cssCombo;
    private JSpinner rowsSpinner;
    private JSpinner columnsSpinner;
}
