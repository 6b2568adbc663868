/*
 * Page module whose form definition comes from the LOGOUT.FIELD entries, with accessMode forced to
 * 0. editSettings edits clones of the definition and of the page settings in a
 * FieldsSettingsDialog, and keeps them only when confirmed. Unlike the other field modules here,
 * it defines no conflict check, loads no error mark and has no serialization hooks of its own.
 */
package com.almenix.nfxcomp.pellalix.module;

import com.almenix.nfc.api.DAssetManager;

import javax.swing.JFrame;

import pellalix.FieldsSettingsDialog;
import pellalix.AssetProfiles;
import pellalix.FormDefinitionFactory;
import pellalix.FormDefinition;
import pellalix.PageSettings;

public class LogoutModule extends SecureSiteAbstractFieldsModule {
    public static final long serialVersionUID = 1795667480476570050L;

    public LogoutModule() {
	super("com.almenix.nfxcomp.securesite");

	setName("NOF Secure Site");

	this.pageState = FormDefinitionFactory.createFormDefinition("LOGOUT.FIELD", this.getSecureSite());
	// Set after creation, so it replaces whatever accessMode the factory assigned.
	this.pageState.accessMode = 0;
    }

    public final String getXmlTagName() {
	return getSecureSite().getString("LOGOUT.XMLTAGNAME");
    }

    public final String getPageIcon() {
	return AssetProfiles.keyedSetting("LOGOUTMODULE.PAGE.ICON",
		getNFXCodeBase(), getSecureSite());
    }

    public final String getInspectorName() {
	return getSecureSite().getString("LABEL.LOGOUTMODULE.INSPECTOR.NAME");
    }

    public final String onInstall(DAssetManager dAM, String strFileArea) {
	super.onInstall(dAM, strFileArea);
	return "NOF Secure Site";
    }

    public final boolean editSettings() {
	super.editSettings();
	// Working on clones means a cancel leaves pageState and the page settings untouched.
	FormDefinition fs = (FormDefinition) this.pageState.clone();
	PageSettings   ps = (PageSettings) this.getPageSettings().clone();
	FieldsSettingsDialog dlg = new FieldsSettingsDialog(
		new JFrame(), getInspectorName(), fs,
		ps, this.getNFXCodeBase());
	dlg.fieldsPanel.fieldsTable.setFieldsEditable(true);

	// -1 means the dialog was cancelled
	if (dlg.showDialog() != -1) {
	    this.pageState = fs;
	    ps.apply();
	    this.settingsChanged();
	    return true;
	}
	return false;
    }

}
