package pellalix;

public final class LabelStyleFactory {
    /**
     * @param strings
     * @return component settings with style defaults
     */
    public static final ComponentSettings defaultStyle(LocalizedStrings strings) {
        return styleFor("DEFAULT", strings);
    }

    /**
     * Reads "<prefix>.LABEL.CSS" and "<prefix>.LABEL.TEXT". A missing CSS key falls back to
     * default.css.option, then to "". Missing text becomes "".
     */
    public static final ComponentSettings styleFor(String prefix, LocalizedStrings strings) {
		ComponentSettings style = new ComponentSettings();
		String defaultCssClass = strings.getStringOrDefault("default.css.option", "");

		style.cssClass = strings.getStringOrDefault(prefix + ".LABEL.CSS", defaultCssClass);
		style.text = strings.getStringOrDefault(prefix + ".LABEL.TEXT", "");

		return style;
	}
}
