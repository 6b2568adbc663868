package pellalix;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class ComponentUtil {

    private ComponentUtil() {
    }

    /**
     * Lays out and repaints a component whose content was swapped. When its window is too small
     * for the new content, the window grows to fit (it never shrinks).
     */
    public static final void refresh(Component component) {
        if (component instanceof JComponent) {
            ((JComponent) component).revalidate();
        } else {
            component.invalidate();
        }
        component.repaint();
        Window window = SwingUtilities.getWindowAncestor(component);
        if (window != null) {
            Dimension size = window.getSize();
            Dimension preferred = window.getPreferredSize();
            if (preferred.width > size.width || preferred.height > size.height) {
                window.setSize(Math.max(size.width, preferred.width), Math.max(size.height, preferred.height));
            }
            window.validate();
        }
    }
}
