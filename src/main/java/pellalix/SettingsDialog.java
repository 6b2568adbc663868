/*
 * Provides a fixed-size settings dialog with a tab area above right-aligned OK and Cancel buttons,
 * an int result set by those buttons or the close box, and a changed flag consulted by
 * confirmDiscardChanges. The constructor only stores owner and sets changed to true; the buttons,
 * tabs and listeners exist only after buildLayout runs. The static localizeElements walks a
 * FormDefinition's cells and registers each CSS class name it finds in Globals.styleNames.
 */
package pellalix;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class SettingsDialog extends NfxDialog {

    public JTabbedPane tabbedPane;

    public JPanel buttonPanel;

    public JPanel mainPanel;

    public JButton cancelButton;

    public JButton okButton;

    public JFrame owner;

    public FieldsPanel fieldsPanel;

    //current result
    public int result = -1;

    //property changed
    public boolean changed;

    static{
        try{
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    //region ------------------------------  Constructors  --------------------------------

    public SettingsDialog(JFrame o, String title) throws HeadlessException {
        super(o, title);
        owner = o;
        // changed starts true, which makes confirmDiscardChanges return at once without asking.
        changed = true;
    }

    //endregion ------------------------------  Constructors  --------------------------------

    public final int showDialog() {
        show();
        return result;
    }

    /**
     * Returns true on every path. Only when changed is false does it ask the user; an OK answer
     * sets changed to true, since isConfirmed is then true, while Cancel or closing leaves it
     * false.
     */
    public boolean confirmDiscardChanges() {
        if(changed) {
            return true;
        }

        ConfirmDialog confirmDialog = new ConfirmDialog(owner, Globals.strings.getString("title.removechange"));
        // Centres the confirmation over this dialog: at (713, 362) with both dialogs 505x420, the
        // offsets are (505 - 505) / 2 = 0 and (420 - 420) / 2 = 0, so it opens at the same spot.
        // The ConfirmDialog constructor has already sized it, so getSize is valid here.
        confirmDialog.setLocation(((int) this.getLocation().getX()) + ((int) (this.getSize().getWidth() - confirmDialog.getSize().getWidth()) / 2), ((int) this.getLocation().getY()) + ((int) (this.getSize().getHeight() - confirmDialog.getSize().getHeight()) / 2));

        if(confirmDialog.showDialog() == ConfirmDialog.OK_RESULT) {
            changed = confirmDialog.isConfirmed();
        }
        return true;
    }

    /**
     * Static and tied to no dialog instance. For each cell the label and element classes are
     * registered first, then the css names of the element's error events.
     */
    public static final void localizeElements(FormDefinition def) {
        Collection elements = def.cells;
        CellSpec spec = null;
        Iterator i = elements.iterator();
        while(i.hasNext())
        {
            spec = (CellSpec) i.next();
            Globals.styleNames.addEntryToAll(spec.label.cssClass);
            Globals.styleNames.addEntryToAll(spec.element.cssClass);

            Collection errevents = null;
            // Inputs and text areas keep their events in errorEvents, selects in items; an element
            // of any other class contributes only its cssClass.
            if(spec.element instanceof InputField) {
                errevents = ((InputField) spec.element).errorEvents;
            } else if(spec.element instanceof OptionField) {
                errevents = ((OptionField) spec.element).errorEvents;
            } else if(spec.element instanceof FormFieldSettings) {
                errevents = ((FormFieldSettings) spec.element).items;
            }
            if(errevents != null) {
                Iterator ii = errevents.iterator();
                ErrorEvent currEvent = null;
                while(ii.hasNext()) {
                    currEvent = (ErrorEvent) ii.next();
                    Globals.styleNames.addEntryToAll(currEvent.cssName);
                }
            }
        }
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean b) {
        changed = b;
    }

    public void buildLayout() {
        this.setResizable(false);
        owner.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);

        // Same size and placement as ConfirmDialog: on a 1920x1080 screen the corner lands at
        // (713, 362).
        this.setSize(new Dimension(505, 420));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(((screenSize.width / 2) - 252) + 5, (screenSize.height / 2) - 178);
        cancelButton = new JButton(Globals.strings.getString("label.button.cancel"));
        okButton = new JButton(Globals.strings.getString("label.button.ok"));

        okButton.setMaximumSize(new Dimension(101, 25));
        okButton.setMinimumSize(new Dimension(101, 25));
        okButton.setPreferredSize(new Dimension(101, 25));
        cancelButton.setMaximumSize(new Dimension(101, 25));
        cancelButton.setMinimumSize(new Dimension(101, 25));
        cancelButton.setPreferredSize(new Dimension(101, 25));

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        okButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // result is set only after validation, so a dialog closed after a refused OK
                // keeps -1.
                if(isValidInput()) {
                    result = 0;
                    dispose();
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                result = -1;
                dispose();
            }
        });

        this.addWindowListener(new WindowAdapter() {
            public final void windowClosing(final WindowEvent e) {
                // Closing this window answers as Cancel does.
                result = -1;
                dispose();
            }
        });

        GridBagConstraints gridConstraint = new GridBagConstraints();

        gridConstraint.fill = GridBagConstraints.VERTICAL;
        gridConstraint.anchor = GridBagConstraints.SOUTH;
        gridConstraint.gridx = 0;
        gridConstraint.gridy = 0;
        // weightx 1.0 lets the tab row take any extra width; with fill VERTICAL the tab pane keeps
        // its preferred width and sits at the bottom centre of its cell.
        gridConstraint.weightx = 1.0;
        gridConstraint.weighty = 0.0;
        gridConstraint.insets = new Insets(4, 4, 4, 4);

        mainPanel = new JPanel(new GridBagLayout());
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        mainPanel.add(tabbedPane, gridConstraint);

        gridConstraint.fill = GridBagConstraints.VERTICAL;
        gridConstraint.anchor = GridBagConstraints.EAST;
        gridConstraint.gridx = 0;
        gridConstraint.gridy = 1;
        gridConstraint.insets = new Insets(0, 0, 4, 4);
        // The button row sits in row 1 at the right, inset 4 pixels from the bottom and right of
        // its cell.
        mainPanel.add(buttonPanel, gridConstraint);
    }

    /**
     * Override to return false; OK then leaves the dialog open with result unchanged.
     */
    public boolean isValidInput() {
        return true;
    }
}
