/*
 * Swing panel that edits a cell's label text and CSS class. onItemAdded copies the CellSpec's
 * label settings into a text field and an editable style combo, and onItemRemoved writes the
 * edited values back into the same settings object. accepts lets every event through, so edits are
 * always committed.
 */
package pellalix;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class LabelSettingsPanel extends SettingsPanel implements StructureListener
{
    private JLabel labelCaption;
    private JTextField labelField;
    private JLabel cssCaption;
    private EditableComboBox cssCombo;
    
    public LabelSettingsPanel() {
        this.initComponents();
    }
    
    public final void onItemAdded(final ValueEvent valueEvent) {
        // The label settings are read from the event's CellSpec, so the event value must be a
        // CellSpec with a non-null label.
        final ComponentSettings settings = ((CellSpec)valueEvent.value).label;
        this.setCssName(settings.cssClass);
        this.setLabelText(settings.text);
    }
    
    public final void onItemRemoved(final ValueEvent valueEvent) {
        // Writes into the same ComponentSettings object that onItemAdded read from, rather than
        // into a copy.
        final ComponentSettings settings = ((CellSpec)valueEvent.value).label;
        settings.cssClass = this.getCssName();
        settings.text = this.getLabelText();
    }
    
    public final boolean accepts(final ValueEvent valueEvent) {
        return true;
    }
    
    public final String getLabelText() {
        return this.labelField.getText();
    }
    
    public final void setLabelText(final String text) {
        this.labelField.setText(text);
    }
    
    public final String getCssName() {
        return this.cssCombo.getSelectedText();
    }
    
    public final void setCssName(final String selectedItem) {
        // Because the combo is editable, a name that is not in the style list is still shown as
        // the selection.
        this.cssCombo.setSelectedItem(selectedItem);
    }
    
    public final void initComponents() {
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.labelCaption = new JLabel(Globals.strings.getString("label.labelsettingspanel.label"));
        // Right alignment makes the caption sit flush against its field.
        this.labelCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        this.cssCaption = new JLabel(Globals.strings.getString("label.labelsettingspanel.css"));
        this.cssCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        this.labelField = new JTextField(15);
        this.cssCombo = new EditableComboBox();
        this.setLayout(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();
        // Fields stretch across their column but not down.
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        // The captions' right inset of 10 and the fields' right inset of 20 space the columns, and
        // the CSS row's top inset of 5 separates it from the label row.
        constraints.insets = new Insets(0, 0, 0, 10);
        this.add(this.labelCaption, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(0, 0, 0, 20);
        this.add(this.labelField, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(5, 0, 0, 10);
        this.add(this.cssCaption, constraints);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(5, 0, 0, 20);
        this.add(this.cssCombo, constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        // The empty panel in row 2 has weights of 1 and takes all spare space, so the two rows
        // stay packed at the top left.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(0, 0, 0, 0);
        this.add(new JPanel(), constraints);
        ComponentBinder.bind(this);
    }
}
