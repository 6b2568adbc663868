/*
 * Page module for the secure-site change-password page. onInstall builds its form definition from
 * the CHANGEPASSWORD.FIELD entries and loads the error mark. editSettings edits clones of that
 * definition and of the page settings in a ProtectionSettingsDialog, and commits them only on
 * confirmation. checkConflicts blocks the page when countModules finds any of five other module
 * classes, and the serialization hooks write and read only a version short.
 */
package com.almenix.nfxcomp.pellalix.module;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DMessageBox;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFrame;

import pellalix.AssetProfiles;
import pellalix.PageSettings;
import pellalix.ProtectionSettingsDialog;
import pellalix.FormDefinitionFactory;
import pellalix.FormDefinition;

public class ChangePasswordModule extends SecureSiteAbstractFieldsModule {
	public static final long serialVersionUID = 3239329239008255356L;

	public ChangePasswordModule() {
		super("com.almenix.nfxcomp.securesite");

		setName("NOF Secure Site");
	}

	public final String getXmlTagName() {
		return getSecureSite().getString("CHANGEPASWORD.XMLTAGNAME");
	}

	public final String getPageIcon() {
		return AssetProfiles.keyedSetting("CHANGEPASSWORDMODULE.PAGE.ICON",
				getNFXCodeBase(), getSecureSite());
	}

	public final String getInspectorName() {
		return getSecureSite().getString("LABEL.CHANGEPASSWORDMODULE.INSPECTOR.NAME");
	}

	public final String onInstall(DAssetManager dAM, String strFileArea) {
		super.onInstall(dAM, strFileArea);
		// The form definition is created at install time here, whereas LoginModule and
		// GetPasswordModule build theirs in the constructor; editSettings clones pageState, so it
		// expects this to have been set.
		this.pageState = FormDefinitionFactory.createFormDefinition("CHANGEPASSWORD.FIELD", this
				.getSecureSite());
		loadErrorMark();
		return "NOF Secure Site";
	}

	public final boolean editSettings() {
		super.editSettings();
		// The clones let the dialog edit freely; a cancelled dialog leaves the live definition and
		// page settings untouched.
		FormDefinition fs = (FormDefinition) this.pageState.clone();
		PageSettings ps = (PageSettings) this.getPageSettings().clone();
		ProtectionSettingsDialog dlg = new ProtectionSettingsDialog(
				new JFrame(), getInspectorName(), fs, ps, this.getNFXCodeBase());
		// Set before showDialog, so the field rows are already editable when the dialog opens.
		dlg.fieldsPanel.fieldsTable.setFieldsEditable(true);

		// -1 means the dialog was cancelled
		if (dlg.showDialog() != -1) {
			// The edited definition replaces pageState, the page settings copy is applied, and
			// settingsChanged is raised.
			this.pageState = fs;
			ps.apply();
			this.settingsChanged();
			return true;
		}
		return false;
	}

	public final boolean checkConflicts() {
		// Returns false at the first module class whose count is above zero, so only one warning
		// shows. The order is login, signup, secure page, admin, get password, and each Class is
		// loaded once into a static field.
		if (this.countModules(((loginModuleClass != null) ? loginModuleClass
				: (loginModuleClass = loadClass("com.almenix.nfxcomp.pellalix.module.LoginModule")))
				.getName()) > 0) {
			(new DMessageBox())
					.Warning(this
							.getSecureSite()
							.getString(
									"label.changepasswordmodule.samewithlogin.error"));
			return false;
		}
		if (this.countModules(((signupModuleClass != null) ? signupModuleClass
				: (signupModuleClass = loadClass("com.almenix.nfxcomp.pellalix.module.SignupModule")))
				.getName()) > 0) {
			(new DMessageBox())
					.Warning(this
							.getSecureSite()
							.getString(
									"label.changepasswordmodule.samewithsignup.error"));
			return false;
		}
		if (this
				.countModules(((securePageModuleClass != null) ? securePageModuleClass
						: (securePageModuleClass = loadClass("com.almenix.nfxcomp.pellalix.module.SecurePageModule")))
				.getName()) > 0) {
			(new DMessageBox())
					.Warning(this
							.getSecureSite()
							.getString(
									"label.changepasswordmodule.samewithsecure.error"));
			return false;
		}
		if (this
				.countModules(((adminModuleClass != null) ? adminModuleClass
						: (adminModuleClass = loadClass("com.almenix.nfxcomp.pellalix.module.AdminModule")))
				.getName()) > 0) {
			(new DMessageBox())
					.Warning(this
							.getSecureSite()
							.getString(
									"label.changepasswordmodule.samewithadmin.error"));
			return false;
		}

		if (this
				.countModules(((getPasswordModuleClass != null) ? getPasswordModuleClass
						: (getPasswordModuleClass = loadClass("com.almenix.nfxcomp.pellalix.module.GetPasswordModule")))
				.getName()) > 0) {
			(new DMessageBox())
					.Warning(this
							.getSecureSite()
							.getString(
									"label.changepasswordmodule.samewithgetpasswprd.error"));
			return false;
		}

		return true;
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		// Only the version is written, because this class adds no fields of its own to the stream;
		// readObject reads back just that short.
		oos.writeShort(3);
	}

	private void readObject(ObjectInputStream ois) throws IOException,
			ClassNotFoundException {
		short v = ois.readShort();
		// Reading a stream below version 3 drops the cache.
		if (v < 3)
			this.cache = null;
	}

	/**
	 * Filled lazily by checkConflicts and shared across all instances.
	 */
	public static Class loginModuleClass;
    public static Class signupModuleClass;
    public static Class securePageModuleClass;
    public static Class adminModuleClass;
    public static Class getPasswordModuleClass;
    /**
     * Converts ClassNotFoundException into an unchecked NoClassDefFoundError that carries it as
     * the cause.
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
