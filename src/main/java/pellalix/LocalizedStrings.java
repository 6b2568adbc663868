/*
 * Wraps a ResourceBundle for one base name and locale, turning a missing key into a null return so
 * that the OrDefault methods can fall back to the caller's value.
 */
package pellalix;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class LocalizedStrings {
    private ResourceBundle bundle;

    public LocalizedStrings(String baseName) {
        this(baseName, getDefaultLocale());
    }

    public LocalizedStrings(String baseName, Locale locale) {
        // The bundle is loaded once, here. If the bundle is missing, MissingResourceException is
        // not caught and reaches the caller.
        this.bundle = ResourceBundle.getBundle(baseName, locale);
    }

    public final Enumeration getKeys() {
        try {
            return this.bundle.getKeys();
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public final String getStringOrDefault(String key, String defaultValue) {
        String value;
        if ((value = this.getString(key)) == null) {
            value = defaultValue;
        }
        return value;
    }

    public final String getString(String key) {
        try {
            return this.bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public final Integer getInteger(String key) {
        try {
            return Integer.valueOf(this.bundle.getString(key));
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public final int getIntOrDefault(String key, int defaultValue) {
        // Example: a missing key with default 10 returns 10, and a stored value of 25 returns 25.
        Integer value;
        if ((value = this.getInteger(key)) == null) {
            value = defaultValue;
        }
        return value;
    }

    public final Boolean getBoolean(String key) {
        try {
            // Boolean.valueOf yields true only for "true", in any letter case; any other stored
            // text gives false, not null.
            return Boolean.valueOf(this.bundle.getString(key));
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public final boolean getBooleanOrDefault(String key, boolean defaultValue) {
        Boolean value;
        if ((value = this.getBoolean(key)) == null) {
            value = defaultValue;
        }
        return value;
    }

    public final Icon getIcon(String key, String basePath) {
        // The key's value is appended to basePath; for example, basePath "icons/" and the value
        // "open.png" load "icons/open.png".
        return new ImageIcon(String.valueOf(basePath) + this.getString(key));
    }

    public static final Locale getDefaultLocale() {
        return Locale.getDefault();
    }
}
