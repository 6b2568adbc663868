package pellalix;

import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;

/**
 * Swing editor for a multi-line text field: name, default text, CSS class, and the visible rows
 * and columns.
 */
public final class ListEditor extends EventComponent {

    public ListEditor() {
        buildLayout();
    }

    public final int getRows() {
        return intOf(rowsSpinner);
    }

    public final void setRows(int value) {
        rowsSpinner.setValue(new Integer(value));
    }

    public final int getColumns() {
        return intOf(columnsSpinner);
    }

    public final void setColumns(int value) {
        columnsSpinner.setValue(new Integer(value));
    }

    public final void buildLayout() {
        createNameInputs();
        valueField = new JTextArea(3, 15);
        cssCombo = new EditableComboBox();
        // Both sizes start at 1 with no maximum, as in the text field editor.
        rowsSpinner = createSpinner(1);
        columnsSpinner = createSpinner(1);

        addRow(nameLabel, nameField, 0);
        addRow(label("label.editor.text"), new JScrollPane(valueField), 1);
        addRow(label("label.editor.css"), cssCombo, 2);
        addRow(label("label.textareaff.rows"), rowsSpinner, 3);
        addRow(label("label.textareaff.columns"), columnsSpinner, 4);
        ComponentBinder.bind(this);
    }

    private JSpinner rowsSpinner;
    private JSpinner columnsSpinner;
}
