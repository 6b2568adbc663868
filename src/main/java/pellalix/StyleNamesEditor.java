/*
 * Fills a registered combo box with an empty entry, the site's dot-prefixed style names without
 * the dot, and a default option.
 */
package pellalix;

import com.almenix.nfc.api.DSite;

public final class StyleNamesEditor extends ComboBoxAutoCompleter {


    public final void loadStyleNames() {
        DSite dsite = new DSite();

        this.styleNames = dsite.getCssStyleNames();

    }


    /**
     * Uses only names loaded by an earlier loadStyleNames call; without one, just the empty entry
     * and the default are added.
     */
    public final void registerComboBox(ComboBoxBase aComboBoxBase) {
        super.registerComboBox(aComboBoxBase);
        aComboBoxBase.addItem("", true);

        if (this.styleNames != null && this.styleNames.length > 0) {

            for (int i = 0; i < this.styleNames.length; i++) {
                if (this.styleNames[i].length() > 0 && this.styleNames[i].charAt(0) == '.') {

                    aComboBoxBase.addItem(this.styleNames[i].substring(1), true);

                }
            }
        }
        // With names ".title" and "h1", the items are "" and "title"; inserting at index 1 gives
        // "", the default, then "title".
        aComboBoxBase.insertItemAt(Globals.strings.getStringOrDefault("default.css.option", "SiteStyle"), 1);
    }


    private String[] styleNames = null;


}
