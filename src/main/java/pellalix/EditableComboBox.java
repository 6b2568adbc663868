/*
 * Combo box seeded with Globals.styleNames that also accepts typed-in values.
 */
package pellalix;

public final class EditableComboBox extends ComboBoxBase
{
    private static final long serialVersionUID = -1746631324907266842L;
    
    public EditableComboBox() {
        super(Globals.styleNames);
        this.setEditable(true);
    }
}
