// Stand-in for the manager module of the forms handler, another component of the same family,
// which cannot be had. It is only placed on pages (AdminModule.checkConflicts counts it).
package com.almenix.nfxcomp.formshandler2.module;

import pellalix.LocalizedStrings;
import pellalix.ModuleBase;

public class ManagerModule extends ModuleBase {
    private static final long serialVersionUID = 1L;

    public ManagerModule() {
        super("com.almenix.nfxcomp.formshandler2");
    }

    public LocalizedStrings getSecureSite() {
        if (strings == null)
            strings = new LocalizedStrings("com.almenix.nfxcomp.pellalix.SecureSite");
        return strings;
    }

    public String getXmlTagName() {
        return "FormsHandlerManager";
    }
}
