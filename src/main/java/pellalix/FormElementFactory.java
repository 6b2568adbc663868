/*
 * Builds field settings objects for inputs, a captcha, text areas and selects from
 * LocalizedStrings keys, with a default for every absent key. Keys are a prefix plus a suffix, so
 * createInputOfType with fType TEXT and type INPUT reads INPUT.TEXT.NAME, INPUT.TEXT.SIZE and so
 * on. The one-argument creators pass the default prefix to their For variants. readOptions and
 * readErrorEvents collect numbered key groups by scanning all keys once per index; readErrorEvents
 * returns null when none exist, which the creators use to retry under the default prefix.
 */
package pellalix;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

public final class FormElementFactory {
    public final static InputField createInput(String type, LocalizedStrings strings) {
        // fType selects the branch below; type is only the key prefix.
        return createInputOfType(type, "INPUT", strings);
    }

    public final static InputField createInputOfType(String fType, String type, LocalizedStrings strings) {
        InputField input = new InputField();
        String keyPrefix = type + ".";
        // Each CSS key falls back to this value; when default.css.option is unset it is the empty
        // string, which ElementFactory compares against SiteStyle, so such fields keep an empty
        // class.
        String defaultCss = strings.getStringOrDefault("default.css.option", "");

        // fType is compared case-sensitively; any value not matched below, such as lowercase text,
        // returns an InputField whose fields were never set here.
        if("BUTTON".equals(fType)) {
            input.type = "BUTTON";
            input.name = strings.getStringOrDefault(keyPrefix + "BUTTON.NAME", "");
            input.value = strings.getStringOrDefault(keyPrefix + "BUTTON.VALUE", "");
            // BUTTON and SUBMIT read only name, value and CSS; they get no size and no error
            // events.
            input.cssClass = strings.getStringOrDefault(keyPrefix + "BUTTON.CSS", defaultCss);
        } else if("SUBMIT".equals(fType)) {
            input.type = "SUBMIT";
            input.name = strings.getStringOrDefault(keyPrefix + "SUBMIT.NAME", "");
            input.value = strings.getStringOrDefault(keyPrefix + "SUBMIT.VALUE", "");
            input.cssClass = strings.getStringOrDefault(keyPrefix + "SUBMIT.CSS", defaultCss);
        } else if("TEXT".equals(fType) || "PASSWORD".equals(fType)) {
            input.type = fType;
            input.name = strings.getStringOrDefault(keyPrefix + fType + ".NAME", "");
            input.value = strings.getStringOrDefault(keyPrefix + fType + ".VALUE", "");
            input.cssClass = strings.getStringOrDefault(keyPrefix + fType + ".CSS", defaultCss);
            // Defaults are size 15 and maxLength 30 when the keys are absent.
            input.size = strings.getIntOrDefault(keyPrefix + fType + ".SIZE", 15);
            input.maxLength = strings.getIntOrDefault(keyPrefix + fType + ".MAXIMUMLENGTH", 30);

            // Error events under the given prefix win; only when none exist are the INPUT ones
            // used, e.g. FORM.TEXT.ERROREVENT.0 first, then INPUT.TEXT.ERROREVENT.0.
            Collection errorEvents = readErrorEvents(keyPrefix + fType, strings);
            if(errorEvents == null) {
                errorEvents = readErrorEvents("INPUT." + fType, strings);
            }
            input.errorEvents = errorEvents;
        } else if("CHECKBOX".equals(fType)) {
            input.type = "CHECKBOX";
            input.name = strings.getStringOrDefault(keyPrefix + "CHECKBOX.NAME", "");
            input.value = strings.getStringOrDefault(keyPrefix + "CHECKBOX.VALUE", "");
            input.cssClass = strings.getStringOrDefault(keyPrefix + "CHECKBOX.CSS", defaultCss);
            input.checked = strings.getBooleanOrDefault(keyPrefix + "CHECKBOX.CHECKED", false);

            Collection errorEvents = readErrorEvents(keyPrefix + "CHECKBOX", strings);
            if(errorEvents == null) {
                errorEvents = readErrorEvents("INPUT.CHECKBOX", strings);
            }
            input.errorEvents = errorEvents;
        } else if("RADIO".equals(fType)) {
            input.type = "RADIO";
            input.name = strings.getStringOrDefault(keyPrefix + "RADIO.NAME", "");
            input.value = strings.getStringOrDefault(keyPrefix + "RADIO.VALUE", "");
            input.cssClass = strings.getStringOrDefault(keyPrefix + "RADIO.CSS", defaultCss);
            input.checked = strings.getBooleanOrDefault(keyPrefix + "RADIO.CHECKED", false);

            Collection errorEvents = readErrorEvents(keyPrefix + "RADIO", strings);
            if(errorEvents == null) {
                errorEvents = readErrorEvents("INPUT.RADIO", strings);
            }
            input.errorEvents = errorEvents;
        } else if("FILE".equals(fType)) {
            input.type = "FILE";
            input.name = strings.getStringOrDefault(keyPrefix + "FILE.NAME", "");
            input.value = strings.getStringOrDefault(keyPrefix + "FILE.VALUE", "");
            input.cssClass = strings.getStringOrDefault(keyPrefix + "FILE.CSS", defaultCss);
            // FILE inputs get a size but no maxLength.
            input.size = strings.getIntOrDefault(keyPrefix + "FILE.SIZE", 15);

            Collection errorEvents = readErrorEvents(keyPrefix + "FILE", strings);
            if(errorEvents == null) {
                errorEvents = readErrorEvents("INPUT.FILE", strings);
            }
            input.errorEvents = errorEvents;
        }

        return input;
    }

    public final static DisplaySettings createCaptcha(LocalizedStrings strings) {
        return createCaptchaFor("CAPTCHA", strings);
    }

    public final static DisplaySettings createCaptchaFor(String type, LocalizedStrings strings) {
        DisplaySettings captcha = new DisplaySettings();
        String keyPrefix = type + ".";
        String defaultCss = strings.getStringOrDefault("default.css.option", "");

        captcha.title = strings.getStringOrDefault(keyPrefix + "NAME", "");
        captcha.subtitle = strings.getStringOrDefault(keyPrefix + "VALUE", "");
        captcha.cssClass = strings.getStringOrDefault(keyPrefix + "CSS", defaultCss);
        // Defaults when unset: 5 characters, 10 for TOPSPACE and BOTTOMSPACE, 5 for RIGHTSPACE and
        // LEFTSPACE, 0 for INNERSPACE.
        captcha.charCount = strings.getIntOrDefault(keyPrefix + "CHARS", 5);
        captcha.cellWidth = strings.getIntOrDefault(keyPrefix + "TOPSPACE", 10);
        captcha.cellHeight = strings.getIntOrDefault(keyPrefix + "BOTTOMSPACE", 10);
        captcha.paddingX = strings.getIntOrDefault(keyPrefix + "RIGHTSPACE", 5);
        captcha.paddingY = strings.getIntOrDefault(keyPrefix + "LEFTSPACE", 5);
        captcha.borderWidth = strings.getIntOrDefault(keyPrefix + "INNERSPACE", 0);
        // Index 0 holds the background and index 1 the foreground, white and black by default.
        Color[] palette = new Color[2];
        palette[0] = parseColor(strings.getStringOrDefault(keyPrefix + "BGCOLOR", "255,255,255"));
        palette[1] = parseColor(strings.getStringOrDefault(keyPrefix + "FGCOLOR", "0,0,0"));
        captcha.palette = palette;
        captcha.alignment = strings.getStringOrDefault(keyPrefix + "ALIGNAMENT", "horizontally");
        captcha.fontName = strings.getStringOrDefault(keyPrefix + "FONT", "zebra");

        // The captcha's error events are stored in entries, which SettingsDialog.localizeElements
        // does not read.
        Collection errorEvents = readErrorEvents(type, strings);
        if(errorEvents == null) {
            errorEvents = readErrorEvents("CAPTCHA", strings);
        }
        captcha.entries = errorEvents;
        return captcha;
    }

    public final static Color parseColor(String colorString) {
        // Expects exactly r,g,b with no spaces: 255,128,0 gives Color(255, 128, 0). A space makes
        // parseInt throw NumberFormatException, fewer than three parts throw
        // ArrayIndexOutOfBoundsException, a part outside 0 to 255 makes the Color constructor
        // throw IllegalArgumentException, and parts past the third are ignored.
        String[] rgb = colorString.split(",");
        return new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
    }

    public final static OptionField createTextArea(LocalizedStrings strings) {
        return createTextAreaFor("TEXTAREA", strings);

    }

    public final static OptionField createTextAreaFor(String type, LocalizedStrings strings) {
        OptionField textArea = new OptionField();
        String keyPrefix = type + ".";
        String defaultCss = strings.getStringOrDefault("default.css.option", "");

        textArea.name = strings.getStringOrDefault(keyPrefix + "NAME", "");
        textArea.value = strings.getStringOrDefault(keyPrefix + "VALUE", "");
        textArea.cssClass = strings.getStringOrDefault(keyPrefix + "CSS", defaultCss);
        // Defaults are 10 columns and 10 rows.
        textArea.cols = strings.getIntOrDefault(keyPrefix + "COLS", 10);
        textArea.rows = strings.getIntOrDefault(keyPrefix + "ROWS", 10);

        Collection errorEvents = readErrorEvents(type, strings);
        if(errorEvents == null) {
            errorEvents = readErrorEvents("TEXTAREA", strings);
        }
        textArea.errorEvents = errorEvents;
        return textArea;
    }

    public final static FormFieldSettings createSelect(LocalizedStrings strings) {
        return createSelectFor("SELECT", strings);
    }

    public final static FormFieldSettings createSelectFor(String type, LocalizedStrings strings) {
        FormFieldSettings select = new FormFieldSettings();
        String keyPrefix = type + ".";
        String defaultCss = strings.getStringOrDefault("default.css.option", "");

        select.title = strings.getStringOrDefault(keyPrefix + "NAME", "");
        select.cssClass = strings.getStringOrDefault(keyPrefix + "CSS", defaultCss);
        select.multiple = strings.getBooleanOrDefault(keyPrefix + "MULTIPLE", false);
        // visibleRows defaults to 100 and listType to DROPDOWN, the exact value ElementFactory
        // checks to pick the select style.
        select.visibleRows = strings.getIntOrDefault(keyPrefix + "VISIBLEHEIGHT", 100);
        select.listType = strings.getStringOrDefault(keyPrefix + "TYPE", "DROPDOWN");

        // keyPrefix already ends in ".", so options are read from keys like
        // "SELECT.OPTION.0.NAME".
        ArrayList options = readOptions(keyPrefix, strings);
        select.entries = options;

        Collection errorEvents = readErrorEvents(type, strings);
        if(errorEvents == null) {
            errorEvents = readErrorEvents("SELECT", strings);
        }

        // For a select, items holds the error events while entries holds the options;
        // SettingsDialog reads items to collect style names.
        select.items = errorEvents;
        return select;
    }

    // reads consecutively numbered OPTION entries until a number has no matching key
    public final static ArrayList readOptions(String type, LocalizedStrings strings) {
        // type must end with a dot, since OPTION. is appended directly. Never returns null: with
        // no matches the list is empty.
        ArrayList options = new ArrayList();
        boolean foundSomething = true;
        int cnt = 0;
        String optionPrefix = type + "OPTION.";

        while(foundSomething) {
            foundSomething = false;
            Enumeration e = strings.getKeys();
            Object currKey = null;
            while(e.hasMoreElements()) {
                currKey = e.nextElement();
                // Prefix matching means SELECT.OPTION.1 also matches SELECT.OPTION.10.NAME, so if
                // index 1 is absent but 10 exists, option 1 is built from defaults and counting
                // goes on. An index with no match at all ends the list, so options after a gap are
                // not read.
                if(((String) currKey).startsWith(optionPrefix + cnt)) {
                    foundSomething = true;
                    break;
                }
            }
            if(foundSomething) {
                // Each option takes NAME, VALUE and SELECTED from its numbered group, with empty
                // strings and false as defaults.
                SelectOption so = new SelectOption(strings.getStringOrDefault(optionPrefix + cnt + ".NAME", ""),
                        strings.getStringOrDefault(optionPrefix + cnt + ".VALUE", ""),
                        strings.getBooleanOrDefault(optionPrefix + cnt + ".SELECTED", false));
                options.add(so);
                cnt++;

            }
        }
        return options;
    }

    // reads consecutively numbered ERROREVENT entries; returns null if there are none
    public final static Collection readErrorEvents(String type, LocalizedStrings strings) {
        // Stays null until the first match, so null, never an empty list, signals no events; the
        // creators rely on that to try their fallback prefix.
        ArrayList errorEvents = null;
        boolean foundSomething = true;
        int cnt = 0;

        // For example, type TEXTAREA reads TEXTAREA.ERROREVENT.0, TEXTAREA.ERROREVENT.1 and so on,
        // with the same prefix matching as readOptions.
        String eventPrefix = type + "." + "ERROREVENT" + ".";
        while(foundSomething) {
            foundSomething = false;
            Enumeration e = strings.getKeys();
            Object currKey = null;
            while(e.hasMoreElements()) {
                currKey = e.nextElement();
                if(((String) currKey).startsWith(eventPrefix + cnt)) {
                    foundSomething = true;
                    break;
                }
            }
            if(foundSomething) {
                if(errorEvents == null) {
                    errorEvents = new ArrayList();
                }
                // The factory receives the group prefix without a trailing dot, such as
                // TEXTAREA.ERROREVENT.0.
                ErrorEvent errorEvent = ErrorEventFactory.createErrorEvent(eventPrefix + cnt, strings);
                errorEvents.add(errorEvent);
                cnt++;
            }
        }
        return errorEvents;
    }

}
