package pellalix;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Swing editor for a combo box field: name, drop-down or list box, the list box's visible rows
 * and multiple selection, and the options (text, value, initially selected).
 */
public final class ButtonEditor extends EventComponent implements ActionListener {

    public ButtonEditor() {
        buildLayout();
    }

    /**
     * Whether the name may be edited.
     */
    public final boolean isInteractive() {
        return nameField.isEnabled();
    }

    /**
     * Multiple selection; it applies to a list box only.
     */
    public final boolean isMultiple() {
        return multipleBox.isSelected();
    }

    public final void setMultiple(boolean value) {
        multipleBox.setSelected(value);
    }

    /**
     * The visible rows of a list box.
     */
    public final int getVisibleRows() {
        return intOf(rowsSpinner);
    }

    public final void setVisibleRows(int value) {
        rowsSpinner.setValue(new Integer(value));
    }

    public final boolean isDropdown() {
        return dropdownRadio.isSelected();
    }

    /**
     * In a button group only selecting counts: setDropdown(false) alone changes nothing, the
     * caller selects the list box instead.
     */
    public final void setDropdown(boolean value) {
        dropdownRadio.setSelected(value);
        updateFieldStates();
    }

    public final void setListBox(boolean value) {
        listBoxRadio.setSelected(value);
        updateFieldStates();
    }

    /**
     * The options are the SelectOption objects given to setEntries or added since, in list order.
     */
    public final Collection getEntries() {
        return new ArrayList(Arrays.asList(options.toArray()));
    }

    public final void setEntries(Collection entries) {
        options.clear();
        if (entries != null) {
            for (Iterator it = entries.iterator(); it.hasNext();) {
                options.addElement(it.next());
            }
        }
    }

    public final void clearOptions() {
        options.clear();
        optionTextField.setText("");
        optionValueField.setText("");
        optionSelectedBox.setSelected(false);
    }

    /**
     * Rows and multiple selection apply to a list box only.
     */
    public final void updateFieldStates() {
        boolean listBox = listBoxRadio.isSelected();
        rowsLabel.setEnabled(listBox);
        rowsSpinner.setEnabled(listBox);
        multipleBox.setEnabled(listBox);
    }

    public final void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source == dropdownRadio || source == listBoxRadio) {
            updateFieldStates();
        } else if (source == addButton) {
            // The new option goes to the end; the inputs are emptied for the next one.
            options.addElement(new SelectOption(optionTextField.getText(), optionValueField.getText(), optionSelectedBox.isSelected()));
            optionTextField.setText("");
            optionValueField.setText("");
            optionSelectedBox.setSelected(false);
        } else if (source == removeButton) {
            int index = optionList.getSelectedIndex();
            if (index != -1) {
                options.remove(index);
            }
        }
    }

    public final void buildLayout() {
        createNameInputs();
        dropdownRadio = new JRadioButton(Globals.strings.getString("label.selectff.dropdown"));
        listBoxRadio = new JRadioButton(Globals.strings.getString("label.selectff.listbox"));
        ButtonGroup group = new ButtonGroup();
        group.add(dropdownRadio);
        group.add(listBoxRadio);
        rowsLabel = label("label.selectff.visiblerows");
        rowsSpinner = createSpinner(1);
        multipleBox = new JCheckBox(Globals.strings.getString("label.selectff.multiple"));

        options = new DefaultListModel();
        optionList = new JList(options);
        optionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        optionList.setVisibleRowCount(4);
        optionList.setCellRenderer(new OptionRenderer());
        optionTextField = new JTextField(8);
        optionValueField = new JTextField(8);
        optionSelectedBox = new JCheckBox(Globals.strings.getString("label.selectff.selected"));
        addButton = new JButton(Globals.strings.getString("label.button.add"));
        removeButton = new JButton(Globals.strings.getString("label.button.remove"));

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;

        // Options box: the list with its buttons, then the inputs of a new option.
        JPanel optionPanel = new JPanel(new GridBagLayout());
        optionPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(Globals.strings.getString("label.selectff.options")),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        JPanel buttons = new JPanel(new GridBagLayout());
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 0, 5, 0);
        buttons.add(addButton, c);
        c.gridy = 1;
        buttons.add(removeButton, c);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 4;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.insets = new Insets(0, 0, 5, 5);
        optionPanel.add(new JScrollPane(optionList), c);
        c.gridx = 4;
        c.gridwidth = 1;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(0, 0, 5, 0);
        optionPanel.add(buttons, c);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 1;
        c.gridx = 0;
        c.insets = new Insets(0, 0, 0, 5);
        optionPanel.add(new JLabel(Globals.strings.getString("label.editor.text")), c);
        c.gridx = 1;
        optionPanel.add(optionTextField, c);
        c.gridx = 2;
        optionPanel.add(new JLabel(Globals.strings.getString("label.editor.value")), c);
        c.gridx = 3;
        optionPanel.add(optionValueField, c);
        c.gridx = 4;
        c.insets = new Insets(0, 0, 0, 0);
        optionPanel.add(optionSelectedBox, c);

        JPanel typePanel = new JPanel(new GridBagLayout());
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 0, 0, 10);
        typePanel.add(dropdownRadio, c);
        c.gridx = 1;
        c.insets = new Insets(0, 0, 0, 0);
        typePanel.add(listBoxRadio, c);

        JPanel rowsPanel = new JPanel(new GridBagLayout());
        c.gridx = 0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 0, 0, 10);
        rowsPanel.add(rowsSpinner, c);
        c.gridx = 1;
        c.insets = new Insets(0, 0, 0, 0);
        rowsPanel.add(multipleBox, c);

        addRow(nameLabel, nameField, 0);
        addRow(null, typePanel, 1);
        addRow(rowsLabel, rowsPanel, 2);
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
        add(optionPanel, c);

        ComponentBinder.bind(this);
        dropdownRadio.addActionListener(this);
        listBoxRadio.addActionListener(this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        dropdownRadio.setSelected(true);
        updateFieldStates();
    }

    private JRadioButton dropdownRadio;
    private JRadioButton listBoxRadio;
    private JLabel rowsLabel;
    private JSpinner rowsSpinner;
    private JCheckBox multipleBox;
    private DefaultListModel options;
    private JList optionList;
    private JTextField optionTextField;
    private JTextField optionValueField;
    private JCheckBox optionSelectedBox;
    private JButton addButton;
    private JButton removeButton;

    /**
     * Shows an option as "text = value"; options selected at first are drawn in bold.
     */
    private static final class OptionRenderer extends DefaultListCellRenderer {
        public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
            SelectOption option = (SelectOption) value;
            super.getListCellRendererComponent(list, option.text + " = " + option.value, index, isSelected, hasFocus);
            setFont(list.getFont().deriveFont(option.selected ? Font.BOLD : Font.PLAIN));
            return this;
        }
    }
}
