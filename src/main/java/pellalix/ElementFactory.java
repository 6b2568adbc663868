/*
 * Turns field settings objects into ECS elements for page output, choosing the element class by
 * the runtime class of the settings object. Before building, a settings object whose cssClass
 * still equals the configured default style (SiteStyle when unset) gets a generated class name,
 * written back into the object itself. Submit and button inputs go through createInputElement,
 * which picks a link, a plain input or an asset-backed input.
 */
package pellalix;

import com.almenix.nfc.api.DAssetManager;

import org.apache.ecs.ConcreteElement;

public final class ElementFactory {

    public final static ConcreteElement createElement(BaseField input, String formName, String errorFieldName, String language, LocalizedStrings strings, DAssetManager assetManager, int currentAssetId) {
        if(input instanceof InputField) {
            // cssClass must be non-null. Example: with PRODUCT.NAME.INTERNAL set to shop and type
            // TEXT, the class becomes nof_shop_input_text; once rewritten it no longer matches the
            // default, so a repeated call leaves it alone.
            if(((InputField) input).cssClass.equals(strings.getStringOrDefault("default.css.option", "SiteStyle"))) {
                ((InputField) input).cssClass = "nof_" + strings.getStringOrDefault("PRODUCT.NAME.INTERNAL", "") + "_input_" + ((InputField) input).type.toLowerCase();
            }
            // The type is matched ignoring case here, so submit and Submit both reach
            // createInputElement; formName is used only on this path.
            if("SUBMIT".equalsIgnoreCase(((InputField) input).type) || "BUTTON".equalsIgnoreCase(((InputField) input).type)) {
                return createInputElement((InputField) input, formName, assetManager, currentAssetId);
            } else {
                return new FieldInput((InputField) input);
            }
        } else if(input instanceof FormFieldSettings) {
            if(((FormFieldSettings) input).cssClass.equals(strings.getStringOrDefault("default.css.option", "SiteStyle"))) {
                // Only the exact listType "DROPDOWN" gets the _select class; anything else is
                // styled as a list box.
                if("DROPDOWN".equals(((FormFieldSettings) input).listType)) {
                    ((FormFieldSettings) input).cssClass = "nof_" + strings.getStringOrDefault("PRODUCT.NAME.INTERNAL", "") + "_select";
                } else {
                    ((FormFieldSettings) input).cssClass = "nof_" + strings.getStringOrDefault("PRODUCT.NAME.INTERNAL", "") + "_listBox";
                }
            }
            return new DropdownSelect((FormFieldSettings) input);
        } else if(input instanceof OptionField) {
            if(((OptionField) input).cssClass.equals(strings.getStringOrDefault("default.css.option", "SiteStyle"))) {
                ((OptionField) input).cssClass = "nof_" + strings.getStringOrDefault("PRODUCT.NAME.INTERNAL", "") + "_textarea";
            }
            return new TextAreaElement((OptionField) input);
        } else if(input instanceof DisplaySettings) {
            if(((DisplaySettings) input).cssClass.equals(strings.getStringOrDefault("default.css.option", "SiteStyle"))) {
                ((DisplaySettings) input).cssClass = "nof_" + strings.getStringOrDefault("PRODUCT.NAME.INTERNAL", "") + "_input_text";
            }
            // Only this branch uses language and errorFieldName.
            return new AssetSpan((DisplaySettings) input, language, errorFieldName, strings, assetManager, currentAssetId);
        } else {
            // Any other settings class, and a null input, yields null, which callers must handle.
            return null;
        }
    }

    public final static ConcreteElement createInputElement(InputField input, String formName, DAssetManager assetManager, int currentAssetId) {
        // linkSelected wins over imageIndex. An index of -1 gives a plain FieldInput.
        if(input.linkSelected) {
            return new SubmitLink(input, formName, assetManager, currentAssetId);
        } else if(input.imageIndex == -1) {
            return new FieldInput(input);
        } else {
            return new ManagedInputElement(input, formName, assetManager, currentAssetId);
        }
    }
}
