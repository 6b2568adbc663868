/*
 * Page module whose login form definition is built in the constructor from the LOGIN.FIELD
 * entries, with the error mark loaded at install time. editSettings edits clones of the definition
 * and of the page settings in a FieldsSettingsDialog, and keeps them only when the dialog is
 * confirmed. checkConflicts refuses placement if countModules finds any of five other secure-site
 * module classes; the serialization hooks carry nothing but a version short.
 */
package com.almenix.nfxcomp.pellalix.module;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DMessageBox;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFrame;

import pellalix.FieldsSettingsDialog;
import pellalix.AssetProfiles;
import pellalix.FormDefinitionFactory;
import pellalix.FormDefinition;
import pellalix.PageSettings;

public class LoginModule extends SecureSiteAbstractFieldsModule {
    public static final long serialVersionUID = -5143454040073841133L;

    public LoginModule() {
	super("com.almenix.nfxcomp.securesite");

	setName("NOF Secure Site");

	// A newly constructed module therefore has a form definition before onInstall or editSettings
	// is called.
	this.pageState = FormDefinitionFactory.createFormDefinition("LOGIN.FIELD", this.getSecureSite());
    }

    public final String getXmlTagName() {
	return getSecureSite().getString("LOGIN.XMLTAGNAME");
    }

    public final String getPageIcon() {
	return AssetProfiles.keyedSetting("LOGINMODULE.PAGE.ICON",
		getNFXCodeBase(), getSecureSite());
    }

    public final String getInspectorName() {
	return getSecureSite().getString("LABEL.LOGINMODULE.INSPECTOR.NAME");
    }

    public final String onInstall(DAssetManager dAM, String strFileArea) {
	super.onInstall(dAM, strFileArea);
	loadErrorMark();
	return "NOF Secure Site";
    }

    public final boolean editSettings() {
	super.editSettings();
	// The dialog edits these clones; a cancel discards them, leaving pageState and the page
	// settings unchanged.
	FormDefinition fs = (FormDefinition) this.pageState.clone();
	PageSettings   ps = (PageSettings) this.getPageSettings().clone();
	FieldsSettingsDialog dlg = new FieldsSettingsDialog(
		new JFrame(), getInspectorName(), fs,
		ps, this.getNFXCodeBase());
	// This must be set before showDialog, because the user edits the field table inside that call.
	dlg.fieldsPanel.fieldsTable.setFieldsEditable(true);

	// -1 means the dialog was cancelled
	if (dlg.showDialog() != -1) {
	    // On commit the clone becomes pageState, the settings copy is applied, and settingsChanged
	    // is raised.
	    this.pageState = fs;
	    ps.apply();
	    this.settingsChanged();
	    return true;
	}
	return false;
    }

    public final boolean checkConflicts() {
	// The order is admin, signup, get password, secure page, change password. The first class with
	// a count above zero produces its warning and a false result, and the later checks are
	// skipped. Each Class is loaded once into a static field.
	if (this.countModules(((adminModuleClass != null) ?
		    adminModuleClass :
		    (adminModuleClass = loadClass(
			"com.almenix.nfxcomp.pellalix.module.AdminModule"))
		    ).getName()) > 0) {
	    (new DMessageBox()).Warning(
		    this.getSecureSite().getString("label.loginmodule.samewithadmin.error"));
	    return false;
	}

	if (this.countModules(((signupModuleClass != null) ?
		    signupModuleClass :
		    (signupModuleClass = loadClass(
			"com.almenix.nfxcomp.pellalix.module.SignupModule"))
		    ).getName()) > 0) {
	    (new DMessageBox()).Warning(
		    this.getSecureSite().getString("label.loginmodule.samewithsignup.error"));
	    return false;
	}

	if (this.countModules(((getPasswordModuleClass != null) ?
		    getPasswordModuleClass :
		    (getPasswordModuleClass = loadClass(
			"com.almenix.nfxcomp.pellalix.module.GetPasswordModule"))
		    ).getName()) > 0) {
	    (new DMessageBox()).Warning(
		    this.getSecureSite().getString("label.loginmodule.samewithgetpassword.error"));
	    return false;
	}

	if (this.countModules(((securePageModuleClass != null) ?
		    securePageModuleClass :
		    (securePageModuleClass = loadClass(
			"com.almenix.nfxcomp.pellalix.module.SecurePageModule"))
		    ).getName()) > 0) {
	    (new DMessageBox()).Warning(
		    this.getSecureSite().getString("label.loginmodule.samewithsecure.error"));
	    return false;
	}

	if (this.countModules(((changePasswordModuleClass != null) ?
		    changePasswordModuleClass :
		    (changePasswordModuleClass = loadClass(
			"com.almenix.nfxcomp.pellalix.module.ChangePasswordModule"))
		    ).getName()) > 0) {
	    (new DMessageBox()).Warning(
		    this.getSecureSite().getString("label.loginmodule.samewithchangepassword.error"));
	    return false;
	}

	return true;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
	// Writes only the version, because this class stores no fields of its own.
	oos.writeShort(3);
    }

    private void readObject(ObjectInputStream ois)
	    throws IOException, ClassNotFoundException {
	short v = ois.readShort();
	// Reading a stream below version 3 drops the cache.
	if (v < 3)
	    this.cache = null;
    }
/**
 * Filled lazily by checkConflicts and shared by every LoginModule instance.
 */
public static Class adminModuleClass;
public static Class signupModuleClass;
public static Class getPasswordModuleClass;
public static Class securePageModuleClass;
public static Class changePasswordModuleClass;
    /**
     * Wraps ClassNotFoundException as the cause of an unchecked NoClassDefFoundError, so callers
     * need no throws clause.
     */
    public static final Class loadClass(String cn) {
	try {
	    return Class.forName(cn);
	} catch (ClassNotFoundException e) {
	    throw (NoClassDefFoundError)
		new NoClassDefFoundError().initCause(e);
	}
    }
}
