package pellalix;

import java.awt.Container;
import java.awt.Dialog;

public final class EditorFactory {


    /**
     * Only FORM_DESIGNER uses the owning dialog, so a null owner is fine for every other type.
     */
    public static final Container createEditor(int editorType) {
        return createEditor(editorType, null);
    }

    public static final Container createEditor(int editorType, Dialog owningDialog) {
        switch (editorType) {

            case TEXT_FIELD:
                return new TextFieldEditor();

            case LIST:
                return new ListEditor();

            case BUTTON:
                return new ButtonEditor();

            case DEFAULT_FORM_ELEMENT:
                return new DefaultFormElement();

            case BASE_FORM_ELEMENT:
                return new BaseFormElement();

            case ELEMENT_EDITOR:
                return new ElementEditor();

            case HTML_EDITOR:
                return new HtmlEditor();

            case FORM_DESIGNER:
                // A failing DialogEditor constructor is logged and yields null instead of an
                // exception, so callers must check for null.
                try {
                    return new DialogEditor(owningDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

        }
        // Any value outside the constants 0 to 7 ends here. Each constant must stay distinct
        // because they are the switch cases.
        throw new UnsupportedOperationException("Can not find an editor for " + editorType);
    }


    /**
     * the form designer
     */
    public static final int FORM_DESIGNER = 7;


    /**
     * the element editor
     */
    public static final int ELEMENT_EDITOR = 5;


    /**
     * the editor for button css
     */
    public static final int BUTTON = 2;


    /**
     * the editor for textfield css
     */
    public static final int TEXT_FIELD = 0;


    /**
     * the editor for list css
     */
    public static final int LIST = 1;


    /**
     * the editor for a default form element
     */
    public static final int DEFAULT_FORM_ELEMENT = 3;

    /**
     * the editor for a base form element
     */
    public static final int BASE_FORM_ELEMENT = 4;


    /**
     * the editor for html content
     */
    public static final int HTML_EDITOR = 6;
}
