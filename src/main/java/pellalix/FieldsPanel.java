package pellalix;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Fields tab of the form dialogs: the list of the form's cells, and for the selected cell its
 * field, label and error events. Those three panels are this panel's StructureListeners: leaving a
 * cell asks them to accept and stores them into it, selecting one loads them from it. The form
 * given is edited in place, so the dialogs hand in a clone.
 */
public final class FieldsPanel extends EventBroadcaster
    implements StructureListener, ListSelectionListener, ActionListener, ChangeListener
{
    public FieldsPanel(Dialog owner, FormDefinition form) {
        this.owner = owner;
        this.form = form;
        buildLayout();
    }

    /**
     * Fills the list with the form's cells and selects the first.
     */
    public final void loadFields() {
        fieldsTable.list.removeListSelectionListener(this);
        fieldsTable.cells.clear();
        for (Iterator it = form.cells.iterator(); it.hasNext();) {
            fieldsTable.cells.addElement(it.next());
        }
        fieldsTable.list.addListSelectionListener(this);
        selectedCell = null;
        if (!fieldsTable.cells.isEmpty()) {
            select(0);
        }
        updateButtons();
    }

    /**
     * Stores the visible cell and puts the cells, in list order, into the form. False, with the
     * editor's message shown, when the visible cell's input is refused.
     */
    public final boolean saveFields() {
        if (!storeCell()) {
            return false;
        }
        form.cells.clear();
        form.cells.addAll(fieldsTable.getCells());
        return true;
    }

    /**
     * The key of the selected cell, or null when none is selected.
     */
    public final String getSelectedName() {
        return (selectedCell == null) ? null : selectedCell.name;
    }

    /**
     * The dialog that error messages are shown over.
     */
    public final void setOwner(Dialog owner) {
        this.owner = owner;
        errorPanel.ownerDialog = owner;
    }

    /**
     * The field panel made a field of another type for the selected cell (FormFieldPanel.addField).
     * The new cell takes the selected cell's place and key, and keeps the label edits made so far.
     */
    public final void onItemAdded(ValueEvent evt) {
        CellSpec cell = (CellSpec) evt.value;
        cell.name = selectedCell.name;
        cell.secure = selectedCell.secure;
        cell.builtIn = selectedCell.builtIn;
        labelPanel.onItemRemoved(evt);
        fieldsTable.cells.set(fieldsTable.cells.indexOf(selectedCell), cell);
        showCell(cell);
        markChanged();
    }

    /**
     * The cell of the event leaves the list; when it was the selected one, its neighbour is shown.
     */
    public final void onItemRemoved(ValueEvent evt) {
        int index = fieldsTable.cells.indexOf(evt.value);
        if (index == -1) {
            return;
        }
        fieldsTable.list.removeListSelectionListener(this);
        fieldsTable.cells.remove(index);
        fieldsTable.list.addListSelectionListener(this);
        if (evt.value == selectedCell) {
            selectedCell = null;
            if (!fieldsTable.cells.isEmpty()) {
                select(Math.min(index, fieldsTable.cells.size() - 1));
            }
        }
        updateButtons();
        markChanged();
    }

    /**
     * Whether the selected cell may be left: every panel accepts its input.
     */
    public final boolean accepts(ValueEvent evt) {
        return fireAccepts(new ValueEvent(this, selectedCell));
    }

    /**
     * Selecting another cell stores the one left; when its input is refused the selection goes
     * back to it.
     */
    public final void valueChanged(ListSelectionEvent evt) {
        if (evt.getValueIsAdjusting()) {
            return;
        }
        int index = fieldsTable.list.getSelectedIndex();
        if (index == -1 || fieldsTable.cells.get(index) == selectedCell) {
            return;
        }
        if (!storeCell()) {
            fieldsTable.list.removeListSelectionListener(this);
            fieldsTable.list.setSelectedValue(selectedCell, true);
            fieldsTable.list.addListSelectionListener(this);
            return;
        }
        showCell((CellSpec) fieldsTable.cells.get(index));
        updateButtons();
    }

    public final void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source == fieldsTable.addButton) {
            addCell();
        } else if (source == fieldsTable.removeButton) {
            if (selectedCell != null) {
                onItemRemoved(new ValueEvent(this, selectedCell));
            }
        } else if (source == fieldsTable.upButton) {
            moveCell(-1);
        } else if (source == fieldsTable.downButton) {
            moveCell(1);
        }
    }

    /**
     * The field panel changed a field name: the list shows names, and the dialog has changes.
     */
    public final void stateChanged(ChangeEvent evt) {
        fieldsTable.list.repaint();
        markChanged();
    }

    /**
     * Adds a text field after the selected cell, named with the next free index under the key
     * prefix and labelled in the default style, and selects it. Nothing is added while the
     * selected cell's input is refused.
     */
    private void addCell() {
        if (!storeCell()) {
            return;
        }
        CellSpec cell = new CellSpec();
        cell.name = nextCellName();
        cell.element = FormElementFactory.createInput("TEXT", Globals.strings);
        cell.label = LabelStyleFactory.defaultStyle(Globals.strings);
        int index = fieldsTable.list.getSelectedIndex() + 1;
        if (index == 0) {
            index = fieldsTable.cells.size();
        }
        fieldsTable.list.removeListSelectionListener(this);
        fieldsTable.cells.add(index, cell);
        fieldsTable.list.addListSelectionListener(this);
        select(index);
        updateButtons();
        markChanged();
    }

    /**
     * keyPrefix + "." + n for the first n from the number of cells up that no cell uses. Without
     * a keyPrefix the key of the first cell gives it ("LOGIN.FIELD.0" gives "LOGIN.FIELD").
     */
    private String nextCellName() {
        String prefix = fieldsTable.keyPrefix;
        if (prefix == null) {
            for (int i = 0; i < fieldsTable.cells.size() && prefix == null; i++) {
                String name = ((CellSpec) fieldsTable.cells.get(i)).name;
                if (name != null && name.lastIndexOf('.') > 0) {
                    prefix = name.substring(0, name.lastIndexOf('.'));
                }
            }
        }
        int n = fieldsTable.cells.size();
        while (isCellName(prefix + "." + n)) {
            n++;
        }
        return prefix + "." + n;
    }

    private boolean isCellName(String name) {
        for (int i = 0; i < fieldsTable.cells.size(); i++) {
            if (name.equals(((CellSpec) fieldsTable.cells.get(i)).name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the selected cell one place up (-1) or down (1); it stays selected and shown.
     */
    private void moveCell(int step) {
        int index = fieldsTable.list.getSelectedIndex();
        int target = index + step;
        if (index == -1 || target < 0 || target >= fieldsTable.cells.size()) {
            return;
        }
        fieldsTable.list.removeListSelectionListener(this);
        Object cell = fieldsTable.cells.remove(index);
        fieldsTable.cells.add(target, cell);
        fieldsTable.list.setSelectedIndex(target);
        fieldsTable.list.ensureIndexIsVisible(target);
        fieldsTable.list.addListSelectionListener(this);
        updateButtons();
        markChanged();
    }

    /**
     * Asks the panels to accept the selected cell and stores them into it. A refusal shows the
     * field editor's message; nothing is stored then.
     */
    private boolean storeCell() {
        if (selectedCell == null) {
            return true;
        }
        ValueEvent evt = new ValueEvent(this, selectedCell);
        if (!fireAccepts(evt)) {
            settingsTabs.setSelectedComponent(fieldPanel);
            SettingsPanel.showValidationError(fieldPanel.getEditor(), owner);
            return false;
        }
        fireItemRemoved(evt);
        fieldsTable.list.repaint();
        return true;
    }

    /**
     * Selects the cell at index in the list and shows it, without storing the cell left.
     */
    private void select(int index) {
        fieldsTable.list.removeListSelectionListener(this);
        fieldsTable.list.setSelectedIndex(index);
        fieldsTable.list.ensureIndexIsVisible(index);
        fieldsTable.list.addListSelectionListener(this);
        showCell((CellSpec) fieldsTable.cells.get(index));
    }

    /**
     * Loads the panels from the cell. The error event panel needs at least one event, so it
     * listens only while such a cell is shown; otherwise its tab is disabled.
     */
    private void showCell(CellSpec cell) {
        Collection events = BaseField.errorEventsOf(cell.element);
        boolean hasEvents = events != null && !events.isEmpty();
        removeStructureListener(errorPanel);
        if (hasEvents) {
            addStructureListener(errorPanel);
        }
        settingsTabs.setEnabledAt(2, hasEvents);
        if (!hasEvents && settingsTabs.getSelectedIndex() == 2) {
            settingsTabs.setSelectedIndex(0);
        }
        selectedCell = cell;
        fireItemAdded(new ValueEvent(this, cell));
    }

    /**
     * Remove is offered for a cell that is neither locked nor fixed while another cell remains;
     * up and down while there is room.
     */
    private void updateButtons() {
        int index = fieldsTable.list.getSelectedIndex();
        int size = fieldsTable.cells.size();
        CellSpec cell = (index == -1) ? null : (CellSpec) fieldsTable.cells.get(index);
        fieldsTable.removeButton.setEnabled(cell != null && size > 1 && !cell.locked && !cell.fixed);
        fieldsTable.upButton.setEnabled(index > 0);
        fieldsTable.downButton.setEnabled(index != -1 && index < size - 1);
    }

    private void markChanged() {
        if (owner instanceof SettingsDialog) {
            ((SettingsDialog) owner).setChanged(true);
        }
    }

    public final void buildLayout() {
        fieldPanel = new FormFieldPanel(owner);
        labelPanel = new LabelSettingsPanel();
        errorPanel = new ErrorEventSettingsPanel();
        errorPanel.ownerDialog = owner;
        addStructureListener(fieldPanel);
        addStructureListener(labelPanel);
        fieldPanel.addStructureListener(this);
        fieldPanel.addChangeListener(this);

        settingsTabs = new JTabbedPane();
        settingsTabs.addTab(Globals.strings.getString("label.fieldspanel.field"), fieldPanel);
        settingsTabs.addTab(Globals.strings.getString("label.fieldspanel.label"), labelPanel);
        settingsTabs.addTab(Globals.strings.getString("label.fieldspanel.errorevents"), errorPanel);
        fieldsTable = new FieldsTable();

        setLayout(new BorderLayout(10, 0));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(fieldsTable, BorderLayout.WEST);
        add(settingsTabs, BorderLayout.CENTER);
    }

    /**
     * The fields table: the list of the form's cells, and below it the buttons that add, remove
     * and move cells, shown only when the fields are editable.
     */
    public final class FieldsTable extends JPanel {
        /**
         * Key of the form's cells, e.g. "SIGNUP.FIELD"; an added cell is named keyPrefix + "." + n.
         */
        public String keyPrefix;
        private DefaultListModel cells;
        private JList list;
        private JPanel buttonPanel;
        private JButton addButton;
        private JButton removeButton;
        private JButton upButton;
        private JButton downButton;

        private FieldsTable() {
            cells = new DefaultListModel();
            list = new JList(cells);
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            list.setCellRenderer(new CellRenderer());
            list.addListSelectionListener(FieldsPanel.this);
            addButton = new JButton(Globals.strings.getString("label.button.add"));
            removeButton = new JButton(Globals.strings.getString("label.button.remove"));
            upButton = new JButton(Globals.strings.getString("label.button.up"));
            downButton = new JButton(Globals.strings.getString("label.button.down"));
            addButton.addActionListener(FieldsPanel.this);
            removeButton.addActionListener(FieldsPanel.this);
            upButton.addActionListener(FieldsPanel.this);
            downButton.addActionListener(FieldsPanel.this);
            buttonPanel = new JPanel(new GridLayout(2, 2, 5, 5));
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
            buttonPanel.add(addButton);
            buttonPanel.add(removeButton);
            buttonPanel.add(upButton);
            buttonPanel.add(downButton);
            // Fixed fields until a module makes them editable.
            buttonPanel.setVisible(false);
            JScrollPane scroller = new JScrollPane(list);
            scroller.setPreferredSize(new Dimension(140, 200));
            setLayout(new BorderLayout());
            add(scroller, BorderLayout.CENTER);
            add(buttonPanel, BorderLayout.SOUTH);
        }

        public final void setFieldsEditable(boolean editable) {
            buttonPanel.setVisible(editable);
        }

        /**
         * A new list of the cells in list order, edits of the visible cell not yet stored.
         */
        public final Collection getCells() {
            return new ArrayList(Arrays.asList(cells.toArray()));
        }
    }

    /**
     * Shows a cell by its label text, by its field name when the label is empty, else by its key.
     */
    private static final class CellRenderer extends DefaultListCellRenderer {
        public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
            CellSpec cell = (CellSpec) value;
            String text = (cell.label == null) ? null : cell.label.text;
            if (text == null || text.trim().length() == 0) {
                text = BaseField.nameOf(cell.element);
            }
            if (text == null || text.trim().length() == 0) {
                text = cell.name;
            }
            return super.getListCellRendererComponent(list, text, index, isSelected, hasFocus);
        }
    }

    public FieldsTable fieldsTable;
    private FormDefinition form;
    private Dialog owner;
    private FormFieldPanel fieldPanel;
    private LabelSettingsPanel labelPanel;
    private ErrorEventSettingsPanel errorPanel;
    private JTabbedPane settingsTabs;
    private CellSpec selectedCell;
}
