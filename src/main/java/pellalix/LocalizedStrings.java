package pellalix;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Wraps a ResourceBundle so that a lookup of an absent key yields null or a caller's default
 * instead of throwing MissingResourceException.
 */
public final class LocalizedStrings {
    private ResourceBundle bundle;

    /**
     * The locale is read once, at construction, from the JVM default.
     */
    public LocalizedStrings(String s) {
        this(s, getDefaultLocale());
    }

    public LocalizedStrings(String s, Locale locale) {
        this.bundle = ResourceBundle.getBundle(s, locale);
    }

    public final Enumeration getKeys() {
        try {
            return this.bundle.getKeys();
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public final String getStringOrDefault(String key, String s2) {
        String s;
        if ((s = this.getString(key)) == null) {
            s = s2;
        }
        return s;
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

    /**
     * The default applies only when the key is absent; the result is unboxed on return.
     */
    public final int getIntOrDefault(String key, int n) {
        Integer n2;
        if ((n2 = this.getInteger(key)) == null) {
            n2 = n;
        }
        return n2;
    }

    /**
     * Boolean.valueOf is true only for "true" in any case; any other present value gives false, so
     * the default is used only when the key is absent.
     */
    public final Boolean getBoolean(String key) {
        try {
            return Boolean.valueOf(this.bundle.getString(key));
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public final boolean getBooleanOrDefault(String key, boolean b) {
        Boolean b2;
        if ((b2 = this.getBoolean(key)) == null) {
            b2 = b;
        }
        return b2;
    }

    public final Icon getIcon(String s, String s2) {
        return new ImageIcon(String.valueOf(s2) + this.getString(s));
    }

    public static final Locale getDefaultLocale() {
        return Locale.getDefault();
    }
}
