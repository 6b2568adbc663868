package pellalix;

import java.util.Collection;

/**
 * The component's general settings: script language, debug mode, database, upload folder and
 * e-mail. Read from a Component element of a settings file, with defaults from the strings, and
 * written back by apply or into another file by addComponent.
 */
public class PageSettings implements Cloneable {
    public String language;
    public boolean debugMode;
    public String dbPath;
    public boolean writeToDb;
    public String uploadDir;
    public boolean emailEnabled;
    public String serverIp;
    public String smtpPort;
    public boolean smtpAuth;
    public String smtpUser;
    public String smtpPass;
    public boolean smtpSsl;
    public String adminEmail;
    public String from;
    public String selectedName;
    public Collection fieldNames;
    private transient LocalizedStrings strings;
    private transient ComponentConfigFile file;

    public PageSettings() {
    }

    public PageSettings(LocalizedStrings strings, ComponentConfigFile file) {
        this.strings = strings;
        this.file = file;
        language = read("language", "SETTINGS.LANGUAGE");
        debugMode = Boolean.valueOf(read("debugMode", "SETTINGS.DEBUG")).booleanValue();
        dbPath = read("dbPath", "SETTINGS.DBPATH");
        writeToDb = !"false".equals(read("writeToDb", "SETTINGS.WRITETODB"));
        uploadDir = read("uploadDir", "SETTINGS.UPLOADDIR");
        emailEnabled = !"false".equals(read("emailEnabled", "SETTINGS.EMAILENABLED"));
        serverIp = read("serverIp", "SETTINGS.SERVERIP");
        smtpPort = read("smtpPort", "SETTINGS.SMTPPORT");
        smtpAuth = Boolean.valueOf(read("smtpAuth", "SETTINGS.SMTPAUTH")).booleanValue();
        smtpUser = read("smtpUser", "SETTINGS.SMTPUSER");
        smtpPass = read("smtpPass", "SETTINGS.SMTPPASS");
        smtpSsl = Boolean.valueOf(read("smtpSsl", "SETTINGS.SMTPSSL")).booleanValue();
        adminEmail = read("adminEmail", "SETTINGS.ADMINEMAIL");
        from = read("from", "SETTINGS.FROM");
        selectedName = read("selectedName", "SETTINGS.SELECTEDNAME");
    }

    /**
     * The file's value, else the default under the strings key, else "".
     */
    private String read(String element, String defaultKey) {
        String value = file.getElementText(element);
        return value != null ? value : strings.getStringOrDefault(defaultKey, "");
    }

    public final String getLanguage() {
        return language;
    }

    /**
     * The description of the language, from the label.language.N / label.languagedescription.N
     * pairs.
     */
    public final String getLanguageName() {
        for (int n = 0; strings.getString("label.language." + n) != null; n++)
            if (strings.getString("label.language." + n).equals(language))
                return strings.getString("label.languagedescription." + n);
        return language;
    }

    /**
     * Writes the settings into the given file's component element.
     */
    public final void addComponent(ComponentConfigFile target) {
        target.setElementText("language", language);
        target.setElementText("debugMode", String.valueOf(debugMode));
        target.setElementText("dbPath", dbPath);
        target.setElementText("writeToDb", String.valueOf(writeToDb));
        target.setElementText("uploadDir", uploadDir);
        target.setElementText("emailEnabled", String.valueOf(emailEnabled));
        target.setElementText("serverIp", serverIp);
        target.setElementText("smtpPort", smtpPort);
        target.setElementText("smtpAuth", String.valueOf(smtpAuth));
        target.setElementText("smtpUser", smtpUser);
        target.setElementText("smtpPass", smtpPass);
        target.setElementText("smtpSsl", String.valueOf(smtpSsl));
        target.setElementText("adminEmail", adminEmail);
        target.setElementText("from", from);
        target.setElementText("selectedName", selectedName);
        if (fieldNames != null) {
            target.removeDbColumns();
            target.setDbColumns(fieldNames);
        }
    }

    public final void setFieldNames(Collection names) {
        fieldNames = names;
    }

    /**
     * Writes the settings back to the file they were read from.
     */
    public final void apply() {
        addComponent(file);
        file.save();
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
