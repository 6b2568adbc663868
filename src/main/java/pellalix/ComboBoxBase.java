package pellalix;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * A combo box of style names kept in step by a completer: the completer fills it when it is
 * registered and offers every name typed in one box to all the others.
 */
public class ComboBoxBase extends JComboBox {

    public ComboBoxBase(ComboBoxAutoCompleter completer) {
        completer.registerComboBox(this);
    }

    /**
     * Adds the item at the end. With unique set, an item that is already in the list is not
     * added again.
     */
    public final void addItem(String item, boolean unique) {
        if (unique) {
            for (int i = 0; i < getItemCount(); i++) {
                if (item.equals(getItemAt(i))) {
                    return;
                }
            }
        }
        super.addItem(item);
    }

    /**
     * The text in the editor when the box is editable (a typed name need not be in the list),
     * else the selected item; null when nothing is selected.
     */
    public final String getSelectedText() {
        if (isEditable()) {
            return ((JTextComponent) getEditor().getEditorComponent()).getText();
        }
        Object item = getSelectedItem();
        return (item == null) ? null : item.toString();
    }
}
