// Stand-in for the forms handler module, another component of the same family, which cannot be
// had. SiteSettingsDialog compares its form and database with those of the other forms handlers.
package com.almenix.nfxcomp.formshandler2.module;

import com.almenix.nfxcomp.pellalix.bean.ComponentSettingsBean;

import java.util.Collection;

import pellalix.FormDefinition;
import pellalix.LocalizedStrings;
import pellalix.ModuleBase;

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
}
