/*
 * Swing panel that edits the error events of the cell carried by a structure event. onItemAdded
 * loads the events' names into the event combo and shows the first event, and onItemRemoved copies
 * the editor values back into the event named by selectedEvent. Changing the combo runs
 * onEventChanged, which first writes back the previous event, then displays the new one and shows
 * only the limit editor that matches its subtype. The active checkbox enables or disables the
 * message, CSS and limit editors. events and selectedEvent are shared state, and selectedEvent
 * must name the event on screen whenever onItemRemoved runs.
 */
package pellalix;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class ErrorEventSettingsPanel extends SettingsPanel implements StructureListener, ItemListener
{
    private JLabel eventCaption;
    private JLabel messageCaption;
    private JLabel cssCaption;
    private JComboBox eventCombo;
    private JCheckBox activeCheck;
    private JTextField messageField;
    private EditableComboBox cssCombo;
    private LabeledSpinnerPanel minLengthField;
    private LabeledSpinnerPanel maxLengthField;
    private LabeledSpinnerPanel maxElementsField;
    private LabeledSpinnerPanel maxSizeField;
    private FileExtensionPanel extensionField;
    /**
     * Error events of the cell last passed to onItemAdded; the combo lists their names in this
     * order.
     */
    private Collection events;
    /**
     * Name of the event whose values the editors show, or null right after onItemAdded;
     * onItemRemoved writes the editors back only into the event with this name.
     */
    private String selectedEvent;
    /**
     * Passed to showValidationError as the owner of the error display.
     */
    public Dialog ownerDialog;
    
    public ErrorEventSettingsPanel() {
        this.initComponents();
    }
    
    public final void onItemAdded(final ValueEvent valueEvent) {
        // selectedEvent is cleared first, so the write-back inside onEventChanged matches no event
        // and editor values left from the previous cell are not copied into this cell's events.
        this.selectedEvent = null;
        this.events = ((ErrorEventHolder)((CellSpec)valueEvent.value).element).getErrorEvents();
        // The listener is detached while the combo is refilled, because addItem on an empty combo
        // selects the first item and would otherwise fire onEventChanged against a half-filled
        // list.
        this.eventCombo.removeItemListener(this);
        this.eventCombo.removeAllItems();
        final Iterator<ErrorEvent> iterator = this.events.iterator();
        while (iterator.hasNext()) {
            this.eventCombo.addItem(iterator.next().name);
        }
        this.eventCombo.addItemListener(this);
        // addItem has already selected the first item, so this fires no change event and
        // onEventChanged is called directly. An empty events collection makes setSelectedIndex(0)
        // throw IllegalArgumentException, so each cell needs at least one error event.
        this.eventCombo.setSelectedIndex(0);
        this.onEventChanged();
    }
    
    public final void onItemRemoved(final ValueEvent valueEvent) {
        // The argument is ignored. Values go to the event named by selectedEvent, and a null
        // selectedEvent matches no event, so nothing changes. Only one limit value is copied,
        // chosen by the same instanceof order that addErrorEvents uses.
        for (final ErrorEvent errorEvent : (Collection<ErrorEvent>) this.events) {
            if (!errorEvent.name.equals(this.selectedEvent)) {
                continue;
            }
            // The common settings are copied for every event type before the subtype-specific
            // limit.
            errorEvent.active = this.activeCheck.isSelected();
            errorEvent.message = this.messageField.getText();
            errorEvent.cssName = this.cssCombo.getSelectedText();
            if (errorEvent instanceof ValueRecord) {
                ((ValueRecord)errorEvent).value = this.minLengthField.getValue();
                return;
            }
            if (errorEvent instanceof IntRecord) {
                ((IntRecord)errorEvent).value = this.maxLengthField.getValue();
                return;
            }
            if (errorEvent instanceof MaxElementsErrorEventBean) {
                ((MaxElementsErrorEventBean)errorEvent).value = this.maxElementsField.getValue();
                return;
            }
            if (errorEvent instanceof MaximumSizeErrorEvent) {
                ((MaximumSizeErrorEvent)errorEvent).value = this.maxSizeField.getValue();
                return;
            }
            if (errorEvent instanceof FileExtensionErrorEvent) {
                ((FileExtensionErrorEvent)errorEvent).value = this.extensionField.getExtensions();
                return;
            }
            break;
        }
    }
    
    public final boolean accepts(final ValueEvent valueEvent) {
        // Accepts every event without a check, so onEventChanged always commits the old event and
        // switches to the new one.
        return true;
    }
    
    public final void itemStateChanged(final ItemEvent itemEvent) {
        final ItemSelectable itemSelectable = itemEvent.getItemSelectable();
        final int stateChange = itemEvent.getStateChange();
        // Unticking active makes the message field read-only and disables the CSS combo, the
        // captions and the limit editors. The event combo and the checkbox itself stay usable.
        if (itemSelectable == this.activeCheck) {
            this.messageField.setEditable(stateChange == ItemEvent.SELECTED);
            this.messageCaption.setEnabled(stateChange == ItemEvent.SELECTED);
            this.cssCombo.setEditable(stateChange == ItemEvent.SELECTED);
            this.cssCombo.setEnabled(stateChange == ItemEvent.SELECTED);
            this.cssCaption.setEnabled(stateChange == ItemEvent.SELECTED);
            this.minLengthField.enable(stateChange == ItemEvent.SELECTED);
            this.maxLengthField.enable(stateChange == ItemEvent.SELECTED);
            this.maxElementsField.enable(stateChange == ItemEvent.SELECTED);
            this.maxSizeField.enable(stateChange == ItemEvent.SELECTED);
            this.extensionField.enable(stateChange == ItemEvent.SELECTED);
        }
        // JComboBox fires DESELECTED for the old item and SELECTED for the new one; acting only on
        // SELECTED runs onEventChanged once per switch.
        if (itemSelectable == this.eventCombo && stateChange == ItemEvent.SELECTED) {
            this.onEventChanged();
        }
    }
    
    public final void showSelectedEvent() {
        // Finds the event named by the combo's selected item. Mandatory events get a disabled
        // checkbox so they cannot be switched off. Only the limit editor for the event's subtype
        // is loaded; the others keep stale values, but updateVisibility hides them. Setting the
        // checkbox fires itemStateChanged only when its state actually changes, which keeps the
        // editors' enabled state in line with the event's active flag.
        for (ErrorEvent errorEvent : (Collection<ErrorEvent>) this.events) {
            if (!errorEvent.name.equals(this.eventCombo.getSelectedItem())) {
                continue;
            }
            this.activeCheck.setEnabled(!errorEvent.mandatory);
            this.activeCheck.setSelected(errorEvent.active);
            this.messageField.setText(errorEvent.message);
            this.cssCombo.setSelectedItem(errorEvent.cssName);
            if (errorEvent instanceof ValueRecord) {
                this.minLengthField.setValue(((ValueRecord)errorEvent).value);
                return;
            }
            if (errorEvent instanceof IntRecord) {
                this.maxLengthField.setValue(((IntRecord)errorEvent).value);
                return;
            }
            if (errorEvent instanceof MaxElementsErrorEventBean) {
                this.maxElementsField.setValue(((MaxElementsErrorEventBean)errorEvent).value);
                return;
            }
            if (errorEvent instanceof MaximumSizeErrorEvent) {
                this.maxSizeField.setValue(((MaximumSizeErrorEvent)errorEvent).value);
                return;
            }
            if (errorEvent instanceof FileExtensionErrorEvent) {
                // The extension list is cast to Vector for FileExtensionPanel.
                this.extensionField.setExtensions((Vector)((FileExtensionErrorEvent)errorEvent).value);
                return;
            }
            break;
        }
    }
    
    public final void initComponents() {
        // Builds three nested grid-bag layers: an inner panel stacking the five limit editors, a
        // titled panel with message and CSS rows above that stack, and this panel with the event
        // combo and active checkbox above the titled panel.
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.eventCaption = new JLabel(Globals.strings.getString("label.erroreventsettingspanel.errorevent"));
        this.messageCaption = new JLabel(Globals.strings.getString("label.erroreventsettingspanel.message"));
        this.messageCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        this.cssCaption = new JLabel(Globals.strings.getString("label.erroreventsettingspanel.css"));
        this.cssCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        this.minLengthField = new LabeledSpinnerPanel(Globals.strings.getString("label.erroreventsettingspanel.minlength"), Globals.strings.getString("label.erroreventsettingspanel.characters"));
        this.maxLengthField = new LabeledSpinnerPanel(Globals.strings.getString("label.erroreventsettingspanel.maxlength"), Globals.strings.getString("label.erroreventsettingspanel.characters"));
        this.maxElementsField = new LabeledSpinnerPanel(Globals.strings.getString("label.erroreventsettingspanel.maxelements"), Globals.strings.getString("label.erroreventsettingspanel.items"));
        this.maxSizeField = new LabeledSpinnerPanel(Globals.strings.getString("label.erroreventsettingspanel.maxsize"), Globals.strings.getString("label.erroreventsettingspanel.kb"));
        this.maxSizeField.setEditorMinimumSize(new Dimension(50, 15));
        this.maxSizeField.setEditorPreferredSize(new Dimension(50, 15));
        this.extensionField = new FileExtensionPanel();
        this.eventCombo = new JComboBox<>();
        this.eventCombo.addItemListener(this);
        // Ticked like the fields are editable, so an inactive first event locks them when shown.
        this.activeCheck = new JCheckBox(Globals.strings.getString("label.erroreventsettingspanel.active"), true);
        this.activeCheck.addItemListener(this);
        this.messageField = new JTextField(15);
        this.cssCombo = new EditableComboBox();
        // One constraints object is reused for every add, so a property set for one cell carries
        // over to later cells until it is set again. For example, gridwidth 2 from the limit stack
        // stays in effect until it is reset to 1 for eventCaption.
        final GridBagConstraints constraints = new GridBagConstraints();
        final JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // The editors fill their cells and stack from the top.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(0, 0, 0, 0);
        // The editors take rows 0 to 4 in this order: minimum length, maximum length, maximum
        // size, extensions, maximum elements. updateVisibility keeps at most one of them visible.
        panel.add(this.minLengthField, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets = new Insets(0, 0, 0, 0);
        panel.add(this.maxLengthField, constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.insets = new Insets(0, 0, 0, 0);
        panel.add(this.maxSizeField, constraints);
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.insets = new Insets(0, 0, 0, 0);
        panel.add(this.extensionField, constraints);
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.insets = new Insets(0, 0, 0, 0);
        panel.add(this.maxElementsField, constraints);
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridBagLayout());
        panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Globals.strings.getString("label.erroreventsettingspanel.eventsettings")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        constraints.fill = GridBagConstraints.BOTH;
        // Captions and fields sit at the left edge.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(0, 0, 10, 5);
        panel2.add(this.messageCaption, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 0, 10, 0);
        panel2.add(this.messageField, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets = new Insets(0, 0, 10, 5);
        constraints.weightx = 0.0;
        panel2.add(this.cssCaption, constraints);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(0, 0, 10, 0);
        panel2.add(this.cssCombo, constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(0, 0, 0, 0);
        // Spanning both columns with weights of 1, the limit stack takes the titled panel's spare
        // space.
        panel2.add(panel, constraints);
        this.setLayout(new GridBagLayout());
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(0, 0, 10, 5);
        this.add(this.eventCaption, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 0, 10, 0);
        this.add(this.eventCombo, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(0, 0, 10, 0);
        this.add(this.activeCheck, constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 3;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(0, 0, 0, 0);
        // The titled panel spans the full width with weights of 1, so it absorbs extra space while
        // the rows above keep their natural height.
        this.add(panel2, constraints);
        // The binding runs last, after every child has been created and added.
        ComponentBinder.bind(this);
    }
    
    public final void onEventChanged() {
        // Order matters here. onItemRemoved must run while selectedEvent still names the previous
        // event; otherwise the values shown for that event would be written into the newly
        // selected one. selectedEvent is updated only after showSelectedEvent has loaded the new
        // values.
        if (this.accepts(null)) {
            this.onItemRemoved(null);
            this.showSelectedEvent();
            this.selectedEvent = (String)this.eventCombo.getSelectedItem();
            this.updateVisibility(this.selectedEvent);
        }
        else {
            // invalid input: go back to the previously selected event
            this.eventCombo.removeItemListener(this);
            // With the listener detached, setSelectedItem cannot re-enter itemStateChanged and
            // loop back here.
            this.eventCombo.setSelectedItem(this.selectedEvent);
            this.eventCombo.addItemListener(this);
            showValidationError(this, this.ownerDialog);
        }
    }
    
    private void updateVisibility(final String eventName) {
        // Matches by name; if no event has that name, the editors keep their current visibility.
        // An event of none of the five subtypes hides all of the limit editors.
        for (final ErrorEvent errorEvent : (Collection<ErrorEvent>) this.events) {
            if (errorEvent.name.equals(eventName)) {
                this.minLengthField.setVisible(errorEvent instanceof ValueRecord);
                this.maxLengthField.setVisible(errorEvent instanceof IntRecord);
                this.maxElementsField.setVisible(errorEvent instanceof MaxElementsErrorEventBean);
                this.maxSizeField.setVisible(errorEvent instanceof MaximumSizeErrorEvent);
                this.extensionField.setVisible(errorEvent instanceof FileExtensionErrorEvent);
                return;
            }
        }
    }
}
