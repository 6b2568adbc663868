package pellalix;

/**
 * A combo entry: languageName is saved into PageSettings.language and languageDescription is
 * shown. ownerPanel is not kept. ComponentSettingsPanel2 fills localeCode and description instead.
 */
public final class LanguageOption
{
  public String languageName;
  public String languageDescription;
  public String localeCode;
  public String description;

  public LanguageOption(ComponentSettingsPanel ownerPanel, String name, String description)
  {
    languageName = name;
    languageDescription = description;
  }

  public LanguageOption(ComponentSettingsPanel2 componentSettingsPanel2, String locale, String desc)
  {
    localeCode = locale;
    description = desc;
  }
}
