// Stand-in for the forms handler module, another component of the same family, which cannot be
// had. SiteSettingsDialog compares its form and database with those of the other forms handlers.
package com.almenix.nfxcomp.formshandler2.module;

import com.almenix.nfxcomp.pellalix.bean.ComponentSettingsBean;

import java.util.Collection;

import javax.swing.JFrame;

import pellalix.FormDefinition;
import pellalix.LocalizedStrings;
import pellalix.ModuleBase;
import pellalix.SiteSettingsDialog;

public class FormsHandlerModule extends ModuleBase {
    private static final long serialVersionUID = 1L;

    /** The form this handler processes. */
    private FormDefinition pageBean = new FormDefinition();

    public FormsHandlerModule() {
        super("com.almenix.nfxcomp.formshandler2");
    }

    public LocalizedStrings getSecureSite() {
        if (strings == null)
            strings = new LocalizedStrings("com.almenix.nfxcomp.pellalix.SecureSite");
        return strings;
    }

    public String getXmlTagName() {
        return "FormsHandler";
    }

    /**
     * The forms handlers placed on the site, this one included.
     */
    public Collection getComponentInstancesOnSite() {
        return getAllModules();
    }

    /**
     * The general settings, with the database the form is stored in.
     */
    public ComponentSettingsBean getComponentSettingsBean() {
        return (ComponentSettingsBean) getPageSettings();
    }

    public FormDefinition getPageBean() {
        return pageBean;
    }

    /**
     * Opens the forms handler's dialog on copies of its form and settings, and keeps them on OK.
     */
    public boolean editSettings() {
        super.editSettings();
        FormDefinition form = (FormDefinition) pageBean.clone();
        ComponentSettingsBean settings = (ComponentSettingsBean) getComponentSettingsBean().clone();
        SiteSettingsDialog dialog = new SiteSettingsDialog(new JFrame(), "Forms handler", this, form, settings);
        dialog.fieldsPanel.fieldsTable.keyPrefix = "FORMSHANDLER.FIELD";
        dialog.fieldsPanel.fieldsTable.setFieldsEditable(true);
        if (dialog.showDialog() == -1)
            return false;
        pageBean = form;
        settings.apply();
        settingsChanged();
        return true;
    }
}
