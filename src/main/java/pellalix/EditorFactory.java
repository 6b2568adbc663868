package pellalix;

import java.awt.Container;
import java.awt.Dialog;

public final class EditorFactory {


    /**
     * Only CAPTCHA uses the owning dialog, so a null owner is fine for every other type.
     */
    public static final Container createEditor(int editorType) {
        return createEditor(editorType, null);
    }

    public static final Container createEditor(int editorType, Dialog owningDialog) {
        switch (editorType) {

            case TEXT_FIELD:
                return new TextFieldEditor();

            case TEXT_AREA:
                return new ListEditor();

            case COMBO_BOX:
                return new ButtonEditor();

            case RADIO_BUTTON:
                return new DefaultFormElement();

            case CHECKBOX:
                return new BaseFormElement();

            case BUTTON:
                return new ElementEditor();

            case FILE_SELECTOR:
                return new HtmlEditor();

            case CAPTCHA:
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
     * the editor for a captcha field
     */
    public static final int CAPTCHA = 7;


    /**
     * the editor for a button
     */
    public static final int BUTTON = 5;


    /**
     * the editor for a combo box
     */
    public static final int COMBO_BOX = 2;


    /**
     * the editor for textfield css
     */
    public static final int TEXT_FIELD = 0;


    /**
     * the editor for a multi-line text field
     */
    public static final int TEXT_AREA = 1;


    /**
     * the editor for a radio button
     */
    public static final int RADIO_BUTTON = 3;

    /**
     * the editor for a checkbox
     */
    public static final int CHECKBOX = 4;


    /**
     * the editor for a file selector
     */
    public static final int FILE_SELECTOR = 6;
}
