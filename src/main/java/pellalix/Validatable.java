package pellalix;

import java.util.EventListener;

/**
 * Something whose input can be checked before it is accepted, such as a settings dialog.
 */
public interface Validatable extends EventListener {
    public boolean isValidInput();
}
