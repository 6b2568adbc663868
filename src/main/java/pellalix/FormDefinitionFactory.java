package pellalix;

public final class FormDefinitionFactory
{
    /**
     * Reads the form stored under key, e.g. "LOGIN.FIELD": cells "<key>.0", "<key>.1", ... up to
     * the first missing index, each valued with its field kind (TEXT, ..., TEXTAREA, SELECT,
     * CAPTCHA).
     */
    public static final FormDefinition createFormDefinition(String key, LocalizedStrings strings)
    {
        FormDefinition form = new FormDefinition();
        form.accessMode = strings.getIntOrDefault(key + ".ACCESSMODE", 0);
        String kind;
        for (int n = 0; (kind = strings.getString(key + "." + n)) != null; n++)
        {
            CellSpec cell = new CellSpec();
            cell.name = key + "." + n;
            cell.element = createField(kind, cell.name, strings);
            cell.label = LabelStyleFactory.styleFor(cell.name, strings);
            cell.secure = strings.getBooleanOrDefault(cell.name + ".SECURE", false);
            cell.builtIn = strings.getBooleanOrDefault(cell.name + ".BUILTIN", false);
            cell.locked = strings.getBooleanOrDefault(cell.name + ".LOCKED", false);
            cell.fixed = strings.getBooleanOrDefault(cell.name + ".FIXED", false);
            form.cells.add(cell);
        }
        return form;
    }

    /**
     * Any kind other than TEXTAREA, SELECT and CAPTCHA is an input type.
     */
    private static final BaseField createField(String kind, String cellKey, LocalizedStrings strings)
    {
        if ("TEXTAREA".equals(kind))
            return FormElementFactory.createTextAreaFor(cellKey + ".TEXTAREA", strings);
        if ("SELECT".equals(kind))
            return FormElementFactory.createSelectFor(cellKey + ".SELECT", strings);
        if ("CAPTCHA".equals(kind))
            return FormElementFactory.createCaptchaFor(cellKey + ".CAPTCHA", strings);
        return FormElementFactory.createInputOfType(kind, cellKey, strings);
    }
}
