package pellalix;

import org.apache.ecs.html.Input;

/**
 * FieldInput is responsible for rendering data fields
 */

public final class FieldInput extends Input {
    // CONSTANTS ////////////////////////////////////////////////////////////////
    public static final long serialVersionUID = 6881271623822464561L;

    /**
    * Creates a new FieldInput object.
    *
    * @param fieldSettings
    */
    public FieldInput(InputField fieldSettings) {
        // The id is used for both the id and the name attribute, so a "[]" suffix added for PHP
        // appears in both.
        setID(fieldSettings.name);
        setName(fieldSettings.name);
        setType(fieldSettings.type);
        setValue(fieldSettings.value);
        setClass(fieldSettings.cssClass);
        setSize(fieldSettings.size);
        setMaxlength(fieldSettings.maxLength);
        setChecked(fieldSettings.checked);
    }
}
