package pellalix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Watches the edit components of a panel: typing, ticking, picking, spinning or pressing a button
 * counts as a change. A change is passed to the nearest EventComponent (fireChanged) and marks the
 * settings dialog that shows the panel as changed.
 */
public final class ComponentBinder implements DocumentListener, ItemListener, ActionListener, ChangeListener {

    private final Container container;

    private ComponentBinder(Container container) {
        this.container = container;
    }

    /**
     * Call once the panel's components are added; components added later are not watched. The
     * panel need not be in a dialog yet, the dialog is looked up at each change.
     */
    public static final void bind(Container container) {
        new ComponentBinder(container).listenTo(container);
    }

    private void listenTo(Container parent) {
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component child = children[i];
            if (child instanceof JTextComponent) {
                ((JTextComponent) child).getDocument().addDocumentListener(this);
            } else if (child instanceof JComboBox) {
                // The arrow button inside is left alone; an editable box is watched in its editor.
                JComboBox combo = (JComboBox) child;
                combo.addItemListener(this);
                if (combo.isEditable() && combo.getEditor().getEditorComponent() instanceof JTextComponent) {
                    ((JTextComponent) combo.getEditor().getEditorComponent()).getDocument().addDocumentListener(this);
                }
            } else if (child instanceof JSpinner) {
                ((JSpinner) child).addChangeListener(this);
            } else if (child instanceof JToggleButton) {
                ((JToggleButton) child).addItemListener(this);
            } else if (child instanceof AbstractButton) {
                ((AbstractButton) child).addActionListener(this);
            } else if (child instanceof Container && !(child instanceof JScrollBar)) {
                // Scroll bars hold arrow buttons that change nothing.
                listenTo((Container) child);
            }
        }
    }

    private void changed() {
        Component c = container;
        while (c != null && !(c instanceof EventComponent)) {
            c = c.getParent();
        }
        if (c != null) {
            ((EventComponent) c).fireChanged();
        }
        Window window = SwingUtilities.getWindowAncestor(container);
        if (window instanceof SettingsDialog) {
            ((SettingsDialog) window).setChanged(true);
        }
    }

    public final void insertUpdate(DocumentEvent e) {
        changed();
    }

    public final void removeUpdate(DocumentEvent e) {
        changed();
    }

    public final void changedUpdate(DocumentEvent e) {
        changed();
    }

    /**
     * A new selection fires DESELECTED and SELECTED; only the second counts.
     */
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED || e.getItemSelectable() instanceof JToggleButton) {
            changed();
        }
    }

    public final void actionPerformed(ActionEvent e) {
        changed();
    }

    public final void stateChanged(ChangeEvent e) {
        changed();
    }
}
