/*
 * Page module for the secure-site administrator page, which owns an AdminBean holding the admin
 * login and options. editSettings edits clones of that bean and of the page settings in an
 * AdminSettingsDialog, and swaps them in only when the dialog is confirmed. writeProperties later
 * copies the bean into the component config file, together with the current page path and the
 * access-denied page path. checkConflicts blocks the page when countModules finds any of six other
 * module classes, and custom serialization stores a version short, the bean and the asset index.
 */
package com.almenix.nfxcomp.pellalix.module;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.pellalix.bean.AdminBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFrame;

import pellalix.AdminBeanFactory;
import pellalix.AdminSettingsDialog;
import pellalix.AssetProfiles;
import pellalix.ComponentConfigFile;
import pellalix.PageSettings;

public class AdminModule extends SecureSiteModule {
    public static final long serialVersionUID = 8150932246605091835L;

    /**
     * Replaced as a whole by the edited clone in editSettings and never modified in place here;
     * writeProperties reads it.
     */
    private AdminBean settings;
    /**
     * Set to -1 by the constructor; onFinalize removes the asset only when this index is above 0.
     */
    private int assetIndex;

    /**
     * Constructor
     */
    public AdminModule() {
	super("com.almenix.nfxcomp.securesite");
	this.assetIndex     = -1;

	setName("NOF Secure Site");
	settings = AdminBeanFactory.createAdminBean(getSecureSite());
    }

    public final String getXmlTagName() {
	return getSecureSite().getString("ADMIN.XMLTAGNAME");
    }

    public final String getPageIcon() {
	return AssetProfiles.keyedSetting("ADMINMODULE.PAGE.ICON",
					  getNFXCodeBase(), getSecureSite());
    }

    public final String getInspectorName() {
	return getSecureSite().getString("LABEL.ADMINMODULE.INSPECTOR.NAME");
    }

    public final String onInstall( DAssetManager dAM, String strFileArea ){
	super.onInstall(dAM, strFileArea);
	return("NOF Secure Site");
    }

    public final void onDrop(DLayout oCanvas, DRect oRect, int nObjectIndex){
	super.onDrop(oCanvas, oRect, nObjectIndex);
    }

    public final void onFinalize(){
	if (this.assetIndex > 0)
	    assetManager.RemoveAsset(this.assetIndex);

	super.onFinalize();
    }

    public final boolean editSettings() {
	super.editSettings();
	// Because the dialog works on clones, as and ps can change freely; on cancel they are dropped
	// and the live bean and page settings stay as they were.
	AdminBean as = (AdminBean) this.settings.clone();
	PageSettings ps = (PageSettings) this.getPageSettings().clone();
	AdminSettingsDialog dlg;
	// -1 means the dialog was cancelled
	if ((dlg = new AdminSettingsDialog(
		    new JFrame(), getInspectorName(), as, ps, getNFXCodeBase())
		    ).showDialog() != -1) {
	    // On confirm the clone becomes the live bean, the page settings copy is applied, and
	    // settingsChanged is raised.
	    this.settings = as;
	    ps.apply();
	    this.settingsChanged();
	    return true;
	}
	return false;
    }

    public final boolean checkConflicts() {
	// Each check resolves another module's Class once into a static field. It returns false with a
	// warning at the first class whose count is above zero, checking in the order login, signup,
	// get password, change password, secure page, forms manager.
	if (this.countModules(((loginModuleClass != null) ?
		    loginModuleClass :
		    (loginModuleClass = loadClass(
			"com.almenix.nfxcomp.pellalix.module.LoginModule"))
		    ).getName()) > 0) {
	    (new DMessageBox()).Warning(
		    this.getSecureSite().getString("label.admimodule.samewithlogin.error"));
	    return false;
	}
	if (this.countModules(((signupModuleClass != null) ?
		    signupModuleClass :
		    (signupModuleClass = loadClass(
			"com.almenix.nfxcomp.pellalix.module.SignupModule"))
		    ).getName()) > 0) {
	    (new DMessageBox()).Warning(
		    this.getSecureSite().getString("label.admimodule.samewithsignup.error"));
	    return false;
	}
	if (this.countModules(((getPasswordModuleClass != null) ?
		    getPasswordModuleClass :
		    (getPasswordModuleClass = loadClass(
			"com.almenix.nfxcomp.pellalix.module.GetPasswordModule"))
		    ).getName()) > 0) {
	    (new DMessageBox()).Warning(
		    this.getSecureSite().getString("label.admimodule.samewithgetpassword.error"));
	    return false;
	}
	if (this.countModules(((changePasswordModuleClass != null) ?
		    changePasswordModuleClass :
		    (changePasswordModuleClass = loadClass(
			"com.almenix.nfxcomp.pellalix.module.ChangePasswordModule"))
		    ).getName()) > 0) {
	    (new DMessageBox()).Warning(
		    this.getSecureSite().getString("label.admimodule.samewithchangepassword.error"));
	    return false;
	}
	if (this.countModules(((securePageModuleClass != null) ?
		    securePageModuleClass :
		    (securePageModuleClass = loadClass(
			"com.almenix.nfxcomp.pellalix.module.SecurePageModule"))
		    ).getName()) > 0) {
	    (new DMessageBox()).Warning(
		    this.getSecureSite().getString("label.admimodule.samewithsecure.error"));
	    return false;
	}
	if (this.countModules(((managerModuleClass != null) ?
		    managerModuleClass :
		    (managerModuleClass = loadClass(
			"com.almenix.nfxcomp.formshandler2.module.ManagerModule"))
		    ).getName()) > 0) {
	    (new DMessageBox()).Warning(
		    this.getSecureSite().getString("label.admimodule.samewithfhmanager.error"));
	    return false;
	}
	return true;
    }

    public final void writeProperties(ComponentConfigFile ccf) {
	super.writeProperties(ccf);

	ccf.removeAdminUsers();
	ccf.addAdminUser(this.settings.adminName, this.settings.adminPassword);
	// The booleans are stored as the text true or false from String.valueOf.
	ccf.setElementText("automaticvalidation",
		String.valueOf(this.settings.automaticValidation));
	ccf.setElementText("notifyOnSignup",
		String.valueOf(this.settings.notifyOnSignup));

	// Both page paths are resolved relative to pageIndex; the bean's accessDeniedPage is passed as
	// is, including its -1 default.
	ccf.setElementText("currentPage",
		AssetProfiles.assetRelativePath(this.assetManager, this.pageIndex));
	ccf.setElementText("accessDeniedPage",
		this.assetManager.GetAssetRelativeLocation(
		    this.settings.accessDeniedPage, this.pageIndex));
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
	// Version 3 layout is the settings bean, then assetIndex. Streams below 3 also have the cache
	// cleared on read.
	oos.writeShort(3);
	oos.writeObject(this.settings);
	oos.writeInt(this.assetIndex);
    }

    private void readObject(ObjectInputStream ois)
	    throws IOException, ClassNotFoundException {
	short v = ois.readShort();
	// A version-0 stream carries neither field, so settings stays null and assetIndex stays 0,
	// because deserialization skips this constructor.
	if (v > 0) {
	    this.settings    = (AdminBean) ois.readObject();
	    this.assetIndex = ois.readInt();
	}
	if (v < 3)
	    this.cache = null;
    }

    /**
     * Filled on first use by checkConflicts and then shared by every AdminModule instance.
     */
    public static Class loginModuleClass;
    public static Class signupModuleClass;
    public static Class getPasswordModuleClass;
    public static Class changePasswordModuleClass;
    public static Class securePageModuleClass;
    public static Class managerModuleClass;

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError with the
     * original as its cause, so checkConflicts can call it inline without a throws clause.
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
