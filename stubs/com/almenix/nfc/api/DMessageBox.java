// Stand-in for the host program's API, which cannot be had: the host's message boxes.
package com.almenix.nfc.api;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Tells the user a message: printed to System.out and, when there is a display, shown in a dialog
 * that does not wait for the user.
 */
public class DMessageBox {
    public void Warning(String message) {
        show("Warning", message, JOptionPane.WARNING_MESSAGE);
    }

    public void Alert(String message) {
        show("Alert", message, JOptionPane.ERROR_MESSAGE);
    }

    private static void show(final String title, final String message, final int type) {
        System.out.println(title + ": " + message);
        if (GraphicsEnvironment.isHeadless())
            return;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JDialog dialog = new JOptionPane(message, type).createDialog(null, title);
                dialog.setModal(false);
                dialog.setVisible(true);
            }
        });
    }
}
