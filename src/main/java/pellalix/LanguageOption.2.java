package pellalix;

/**
 * One combo entry: a locale code that is saved into the settings, and a description shown in the
 * list. The panel argument is not stored.
 */
public final class LanguageOption {

    public String localeCode;
    public String description;

    public LanguageOption(ComponentSettingsPanel2 componentSettingsPanel2, String locale, String desc) {
        localeCode = locale;
        description = desc;
    }
}
