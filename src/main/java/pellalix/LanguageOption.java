package pellalix;

/**
 * A combo entry: languageName is saved into PageSettings.language and languageDescription is
 * shown. ownerPanel is not kept.
 */
public final class LanguageOption
{
  public String languageName;
  public String languageDescription;

  public LanguageOption(ComponentSettingsPanel ownerPanel, String name, String description)
  {
    languageName = name;
    languageDescription = description;
  }
}
