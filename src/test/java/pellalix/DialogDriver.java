package pellalix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Drives a dialog that a call on the test thread shows and waits on (NfxDialog.show loops until
 * the dialog is closed): a second thread waits for the visible dialog, lets the test change it,
 * then presses OK or Cancel on the event thread. Every wait is bounded; on a failure the dialog
 * is disposed, so the call on the test thread returns and join reports the failure.
 */
public final class DialogDriver {
    public static final long TIMEOUT = 20000;

    /** What the test does with the dialog; runs on the driver thread (use edt for Swing calls). */
    public interface Step<T> {
        void run(T dialog) throws Exception;
    }

    /** A Swing action that may throw. */
    public interface Action {
        void run() throws Exception;
    }

    private final Thread thread;
    private volatile Throwable failure;

    private DialogDriver(final Class type, final boolean ok, final Step step) {
        thread = new Thread("dialog driver") {
            public void run() {
                Window dialog = null;
                try {
                    dialog = await(type);
                    step.run(dialog);
                    final SettingsDialog settings = (SettingsDialog) dialog;
                    edt(() -> (ok ? settings.okButton : settings.cancelButton).doClick());
                    awaitClosed(dialog);
                } catch (Throwable t) {
                    failure = t;
                    if (dialog != null)
                        dialog.dispose();
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Starts driving the next visible settings dialog of the class: runs step, then presses OK
     * (ok) or Cancel.
     */
    public static <T extends SettingsDialog> DialogDriver drive(Class<T> type, boolean ok, Step<T> step) {
        return new DialogDriver(type, ok, step);
    }

    /**
     * Waits for the driver to finish and rethrows what went wrong on its thread.
     */
    public void join() throws Exception {
        thread.join(2 * TIMEOUT);
        if (thread.isAlive())
            throw new AssertionError("dialog driver did not finish");
        if (failure instanceof Exception)
            throw (Exception) failure;
        if (failure != null)
            throw (Error) failure;
    }

    /**
     * The first showing window of the class, waited for.
     */
    public static <T extends Window> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
                if (type.isInstance(windows[i]) && windows[i].isShowing())
                    return type.cast(windows[i]);
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Waits for the window to close.
     */
    public static void awaitClosed(Window window) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (window.isShowing() && System.currentTimeMillis() < end)
            Thread.sleep(20);
        if (window.isShowing())
            throw new AssertionError(window.getClass().getSimpleName() + " stayed open");
    }

    /**
     * Runs the action on the event thread and waits for it.
     */
    public static void edt(final Action action) throws Exception {
        final Exception[] thrown = new Exception[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    action.run();
                } catch (Exception e) {
                    thrown[0] = e;
                }
            });
        } catch (InvocationTargetException e) {
            throw (Error) e.getCause();
        }
        if (thrown[0] != null)
            throw thrown[0];
    }

    /**
     * Clicks the button later on the event thread, for a button that opens a modal dialog.
     */
    public static void clickLater(final AbstractButton button) {
        SwingUtilities.invokeLater(() -> button.doClick());
    }

    /**
     * The button showing the text of the strings key, searched depth first.
     */
    public static JButton button(Container container, String key) {
        String text = Globals.strings.getString(key);
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JButton && text.equals(((JButton) children[i]).getText()))
                return (JButton) children[i];
            if (children[i] instanceof Container) {
                JButton found = button((Container) children[i], key);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * A field of the object, private ones included, looked up in its class and superclasses.
     */
    public static Object get(Object object, String name) throws Exception {
        for (Class c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
