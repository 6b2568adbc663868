package pellalix;

import com.almenix.nfc.api.DAssetManager;

import java.io.StringWriter;
import java.util.Iterator;

import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Label;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

public final class TableRenderer {
    /**
     * Renders the display cell for a field according to the form type.
     *
     * @param field
     * @param settings
     * @param formDef
     * @param assetManager
     * @param nodeID
     * @param strings
     * @param errorFieldName
     *
     * @return rendered HTML, or null for unknown form types
     */
    public static final String renderCell(BaseField field, PageSettings settings, FormDefinition formDef,
        DAssetManager assetManager, int nodeID, LocalizedStrings strings,String errorFieldName) {
        // The field name depends on the concrete field type. It stays null for any other type.
        String html = null;
        String fieldName = null;

        if (field instanceof InputField) {
            fieldName = ((InputField) field).name;
        } else if (field instanceof FormFieldSettings) {
            fieldName = ((FormFieldSettings) field).title;
        } else if (field instanceof OptionField) {
            fieldName = ((OptionField) field).name;
        } else if (field instanceof DisplaySettings) {
            fieldName = ((DisplaySettings) field).title;
        }

        // Types 0 and 2 render nothing. Types 1 and 4 render an image plus a message. Any other
        // type returns null.
        switch (formDef.accessMode) {
        case 0:
        case 2:
            html = "";
            break;

        case 1:
        case 4:
                StringWriter buffer = new StringWriter();
                IMG img = new IMG();
                img.setSrc(AssetProfiles.assetPath(formDef.errorMarkAssetId, nodeID, assetManager));
                img.output(buffer);
                // The message pattern receives the error field name, the field name and the image
                // HTML, in that order.
                html = Messages.format(ErrorSettingKeys.onErrorKey(settings.getLanguage(), strings), new Object[] { errorFieldName, fieldName, buffer });

            break;

        default:
        }

        return html;
    }

    /**
     * Renders the option label according to the form type.
     *
     * @param settings
     * @param formDef
     * @param fieldName
     * @param strings
     * @param errorFieldName
     *
     * @return rendered HTML, or null for unknown form types
     */
    public static final String renderOptionLabel(PageSettings settings, FormDefinition formDef, String fieldName,
        LocalizedStrings strings, String errorFieldName) {
        String html = null;

        // Type 0 renders nothing, types 2 and 4 render the errors message, and any other type, 1
        // included, returns null.
        switch (formDef.accessMode) {
        case 0:
            html = "";
            break;

        case 2:
        case 4:
            html = Messages.format(ErrorSettingKeys.errorsKey(settings.getLanguage(), strings), new Object[] { errorFieldName });

            break;

        default:
        }

        return html;
    }

    /**
     * Adds one row per cell of the form definition to the table.
     *
     * @param xmlTable xmlTable
     * @param formDef formDef
     */
    public static final void buildRows(Table xmlTable, FormDefinition formDef, PageSettings settings, String formName,
        DAssetManager assetManager, int nodeID, LocalizedStrings strings, String errorFieldName) {
        for (Iterator j = formDef.cells.iterator(); j.hasNext();) {
            CellSpec c = (CellSpec) j.next();
            c = (CellSpec) c.clone();

            TD xmlLabelCell = new TD();
            TR xmlRow = new TR();

            // The label is emitted only if it has a class or text. The cell itself is always
            // added, so columns stay aligned.
            if ((c.label.cssClass.length() != 0) || (c.label.text.length() != 0)) {
                Label xmlLabel = new Label();
                xmlLabel.setFor(BaseField.nameOf(c.element));
                xmlLabel.setClass(c.label.cssClass);
                //Use the nof_<prod>_label class for the default style
                if (c.label.cssClass.equals(strings.getStringOrDefault("default.css.option", "SiteStyle"))) {
                	xmlLabel.setClass("nof_" + strings.getStringOrDefault("PRODUCT.NAME.INTERNAL", "") + "_label");
                }
                xmlLabel.addElement(c.label.text);
                xmlLabelCell.addElement(xmlLabel);
                xmlLabelCell.setNoWrap(true);
            }

            xmlRow.addElement(xmlLabelCell);

            TD xmlDisplayCell = new TD();
            xmlDisplayCell.addElement(renderCell(c.element, settings, formDef, assetManager, nodeID, strings,errorFieldName));
            xmlDisplayCell.setNoWrap(true);
            xmlRow.addElement(xmlDisplayCell);

            //For PHP, add brackets to checkbox and form field names
            if(("PHP".equalsIgnoreCase(settings.getLanguage()))){
            	if((c.element instanceof InputField) && 
            			("CHECKBOX".equalsIgnoreCase(((InputField)c.element).type))){
            		((InputField)c.element).name = ((InputField)c.element).name.concat("[]");
            	}
            	if((c.element instanceof FormFieldSettings)){
            		((FormFieldSettings)c.element).title = ((FormFieldSettings)c.element).title.concat("[]");
            	}
            }
            TD displayFieldCell = new TD();
            displayFieldCell.addElement(ElementFactory.createElement(c.element, formName, errorFieldName, settings.getLanguage(), strings, assetManager, nodeID));
            xmlRow.addElement(displayFieldCell);

            xmlTable.addElement(xmlRow);
        }
    }
}
