package com.almenix.nfxcomp.pellalix.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DPage;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.formshandler2.module.ManagerModule;
import com.almenix.nfxcomp.pellalix.bean.AdminBean;
import com.almenix.nfxcomp.pellalix.bean.SecureBean;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.ecs.html.Form;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pellalix.AssetPageElement;
import pellalix.BaseField;
import pellalix.CellSpec;
import pellalix.Messages;
import pellalix.ModuleBase;
import pellalix.PageSettings;

/**
 * The seven modules as the host drives them: install and drop on a page, conflicts, publish,
 * secure-page tags, page settings and saving/loading a site.
 */
public class ModulesTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final DAssetManager am = new DAssetManager();
    private final List placedHere = new ArrayList();

    @BeforeClass
    public static void host() throws Exception {
        File css = tmp.newFile("style.css");
        FileWriter w = new FileWriter(css);
        w.write(".box { }\n");
        w.close();
        System.setProperty("nfx.profilespath", tmp.newFolder("profiles").getPath());
        System.setProperty("nfx.publishpath", tmp.newFolder("out").getPath());
        System.setProperty("nfx.codebase", new File("target/classes").getAbsolutePath() + "/");
        System.setProperty("nfx.site", tmp.newFile("site.txt").getPath());
        System.setProperty("nfx.css", css.getPath());
        System.setProperty("nfx.baseurl", "http://example.org/");
    }

    @After
    public void removePlaced() {
        for (Iterator i = placedHere.iterator(); i.hasNext();)
            ((ModuleBase) i.next()).onFinalize();
    }

    /** The warnings also show as boxes when there is a display: close them. */
    @AfterClass
    public static void closeWarnings() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                    if (windows[i] instanceof JDialog && "Warning".equals(((JDialog) windows[i]).getTitle()))
                        windows[i].dispose();
            }
        });
    }

    private ModuleBase place(ModuleBase module, String page) {
        module.onInstall(am, "files");
        module.onDrop(new DLayout(new DNode(page)), new DRect(0, 0, 200, 100), 0);
        placedHere.add(module);
        return module;
    }

    private static int id(String page) {
        return am.AddAsset(new DNode(page));
    }

    private static int pageOf(ModuleBase module) {
        return id(((DLayout) module.reference).page.getPath());
    }

    /** What checkConflicts printed as a warning ("" for none), and what it answered. */
    private static String conflicts(ModuleBase module) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            boolean ok = ((Boolean) module.getClass().getMethod("checkConflicts").invoke(module)).booleanValue();
            String warning = buffer.toString().trim();
            assertEquals(warning, ok, warning.length() == 0);
            return warning;
        } finally {
            System.setOut(out);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The module's published Component element. */
    private static Element component(ModuleBase module) throws Exception {
        Document doc = new SAXReader().read(new File(module.getConfigFilePath()));
        Node node = doc.selectSingleNode("//Component[@id='" + module.pageIndex + "' and @name='"
            + module.getXmlTagName() + "']");
        assertNotNull(module.getXmlTagName() + " not published", node);
        return (Element) node;
    }

    private static String publish(ModuleBase module) throws Exception {
        module.onPublish(am, pageOf(module));
        return component(module).asXML();
    }

    /**
     * Each module with the modules that conflict with it, in the order it checks them, and the
     * key part of each message.
     */
    private static final Object[][] CONFLICTS = {
        { new AdminModule(), "label.admimodule.samewith", new Object[] { LoginModule.class, "login",
            SignupModule.class, "signup", GetPasswordModule.class, "getpassword", ChangePasswordModule.class,
            "changepassword", SecurePageModule.class, "secure", ManagerModule.class, "fhmanager" } },
        { new LoginModule(), "label.loginmodule.samewith", new Object[] { AdminModule.class, "admin",
            SignupModule.class, "signup", GetPasswordModule.class, "getpassword", SecurePageModule.class, "secure",
            ChangePasswordModule.class, "changepassword" } },
        { new SignupModule(), "label.signupmodule.samewith", new Object[] { LoginModule.class, "login",
            AdminModule.class, "admin", GetPasswordModule.class, "getpassword", SecurePageModule.class, "secure",
            ChangePasswordModule.class, "changepassword" } },
        { new GetPasswordModule(), "label.getpasswordmodule.samewith", new Object[] { LoginModule.class, "login",
            SignupModule.class, "signup", AdminModule.class, "admin", SecurePageModule.class, "secure",
            ChangePasswordModule.class, "changepassword" } },
        { new ChangePasswordModule(), "label.changepasswordmodule.samewith", new Object[] { LoginModule.class,
            "login", SignupModule.class, "signup", SecurePageModule.class, "secure", AdminModule.class, "admin",
            GetPasswordModule.class, "getpasswprd" } },
        { new SecurePageModule(), "label.securemodule.samewith", new Object[] { LoginModule.class, "login",
            SignupModule.class, "signup", GetPasswordModule.class, "getpassword", ChangePasswordModule.class,
            "changepassword", AdminModule.class, "admin" } },
    };

    /**
     * With every conflicting module on its page, each module warns about the first in its order
     * and refuses; taking that one off brings the next. A Logout module never conflicts.
     */
    @Test
    public void eachModuleRefusesItsConflictsInOrder() throws Exception {
        for (int m = 0; m < CONFLICTS.length; m++) {
            ModuleBase module = (ModuleBase) CONFLICTS[m][0];
            String page = "mt/conflict" + m + ".html";
            place(module, page);
            place(new LogoutModule(), page);
            Object[] others = (Object[]) CONFLICTS[m][2];
            List onPage = new ArrayList();
            for (int i = 0; i < others.length; i += 2)
                onPage.add(place((ModuleBase) ((Class) others[i]).newInstance(), page));
            for (int i = 0; i < others.length; i += 2) {
                String message = module.getStrings().getString(CONFLICTS[m][1] + (String) others[i + 1] + ".error");
                assertNotNull(message);
                assertEquals(module.getClass().getSimpleName(), "Warning: " + message, conflicts(module));
                ((ModuleBase) onPage.get(i / 2)).onFinalize();
            }
            assertEquals("", conflicts(module));
        }
    }

    /**
     * Conflicts count only the modules on the same page; the list of a module's kind is site-wide.
     */
    @Test
    public void conflictsArePerPageAndModuleListIsSiteWide() throws Exception {
        place(new LoginModule(), "mt/a/login.html");
        ModuleBase signup = place(new SignupModule(), "mt/a/signup.html");
        ModuleBase signup2 = place(new SignupModule(), "mt/b/signup.html");
        assertEquals("", conflicts(signup));
        assertEquals(Arrays.asList(new Object[] { signup, signup2 }), new ArrayList(signup.getAllModules()));
        place(new LoginModule(), "mt/b/signup.html");
        assertTrue(conflicts(signup2).length() > 0);
        signup2.onFinalize();
        assertEquals(Arrays.asList(new Object[] { signup }), new ArrayList(signup.getAllModules()));
    }

    /**
     * Publishing writes each module's element (tag name, page id) into the config file with its
     * own values and page paths; publishing again replaces them instead of adding.
     */
    @Test
    public void publishWritesEachModulesConfig() throws Exception {
        int denied = id("mt/denied.html");
        int next = id("mt/welcome.html");

        AdminModule admin = (AdminModule) place(new AdminModule(), "mt/admin/index.html");
        AdminBean bean = (AdminBean) field(admin, "settings");
        bean.adminName = "boss";
        bean.adminPassword = "s3cret";
        bean.automaticValidation = false;
        bean.notifyOnSignup = true;
        bean.accessDeniedPage = denied;
        publish(admin);
        publish(admin);
        Element e = component(admin);
        assertEquals(1, e.elements("adminuser").size());
        assertEquals("boss", e.valueOf("adminuser/username"));
        assertEquals("s3cret", e.valueOf("adminuser/password"));
        assertEquals("false", e.valueOf("automaticvalidation"));
        assertEquals("true", e.valueOf("notifyOnSignup"));
        assertEquals("../../", e.valueOf("currentPage"));
        assertEquals("../denied.html", e.valueOf("accessDeniedPage"));
        assertEquals(admin.getPageSettings().language, e.valueOf("language"));

        ModuleBase[] forms = { new LoginModule(), new LogoutModule(), new SignupModule(), new GetPasswordModule(),
            new ChangePasswordModule() };
        for (int m = 0; m < forms.length; m++) {
            AssetPageElement form = (AssetPageElement) place(forms[m], "mt/forms/" + m + ".html");
            form.pageState.successAssetId = next;
            form.pageState.unauthorizedAssetId = denied;
            publish(form);
            e = component(form);
            String name = form.getClass().getSimpleName();
            List fields = e.elements("field");
            assertTrue(name, fields.size() > 0);
            assertEquals(name, form.pageState.cells.size(), fields.size());
            for (int i = 0; i < fields.size(); i++) {
                BaseField f = ((CellSpec) form.pageState.cells.get(i)).element;
                assertEquals(name, BaseField.nameOf(f), ((Element) fields.get(i)).valueOf("name"));
                assertEquals(name, BaseField.typeOf(f), ((Element) fields.get(i)).valueOf("@type"));
            }
            assertEquals(name, "../../", e.valueOf("currentPage"));
            assertEquals(name, "../welcome.html", e.valueOf("nextPage"));
            assertEquals(name, "../denied.html", e.valueOf("accessDeniedPage"));
            // the error mark is loaded on install, except by Logout
            assertEquals(name, form instanceof LogoutModule ? "" : "../../images/errormark.gif", e.valueOf("errorMark"));
            assertEquals(name, form instanceof LogoutModule ? 0 : 4, form.pageState.accessMode);
        }

        SecurePageModule secure = (SecurePageModule) place(new SecurePageModule(), "mt/members/area.html");
        ((SecureBean) field(secure, "bean")).accessDeniedPage = denied;
        publish(secure);
        e = component(secure);
        assertEquals("../../", e.valueOf("currentPage"));
        assertEquals("../denied.html", e.valueOf("accessDeniedPage"));
    }

    private static String startOfPage(ModuleBase module, String language, String list, String root, int pageId) {
        String[] keys = module.getProperty(language + "." + list + ".startOfPage").split(";");
        String[] args = { root, "securesite.xml", String.valueOf(pageId) };
        String top = "";
        for (int i = 0; i < keys.length; i++)
            top += Messages.format(module.getProperty(keys[i]), args);
        return top;
    }

    /**
     * writePage: the start-of-page list of the settings' language, for users at the high level
     * and for admins otherwise; the module wrapped in an HTML comment, the logo after it only when
     * enabled and chosen.
     */
    @Test
    public void securePageWritesTagsForLanguageAndLevel() throws Exception {
        SecurePageModule secure = (SecurePageModule) place(new SecurePageModule(), "mt/secure/page.html");
        int pageId = pageOf(secure);
        SecureBean bean = (SecureBean) field(secure, "bean");
        secure.writePage(am, pageId);
        String top = secure.pageWriter.getHTMLAtTopOfFile();
        assertEquals(startOfPage(secure, "PHP", "securepage", "../../", pageId), top);
        assertTrue(top, top.indexOf("../../securesite.xml") >= 0 && top.indexOf("'" + pageId + "'") >= 0);
        assertEquals("<!-- ", secure.drawObj.getHTMLBefore());
        assertEquals(" -->", secure.drawObj.getHTMLAfter());

        PageSettings settings = secure.getPageSettings();
        settings.language = "ASP";
        settings.apply();
        secure.settingsChanged();
        try {
            bean.userTypes = SecureBean.LEVEL_LOW;
            bean.showLogo = true;
            secure.pageWriter = new DPage();
            secure.writePage(am, pageId);
            assertEquals(startOfPage(secure, "ASP", "admin", "../../", pageId), secure.pageWriter.getHTMLAtTopOfFile());
            // enabled, but no logo chosen
            assertEquals(" -->", secure.drawObj.getHTMLAfter());
            bean.logoImageId = am.AddAsset("/art/logo.gif", "Image", "");
            secure.writePage(am, pageId);
            assertEquals(" --><img src='../../images/logo.gif'>", secure.drawObj.getHTMLAfter());
            bean.showLogo = false;
            secure.writePage(am, pageId);
            assertEquals(" -->", secure.drawObj.getHTMLAfter());
        } finally {
            new File(System.getProperty("nfx.profilespath"), "SecureSite/generalSettings.xml").delete();
            secure.settingsChanged();
        }
    }

    /**
     * Page settings: defaults from the strings without a settings file; apply writes them (and
     * the database columns once) to the file, which every placed module reads again after
     * settingsChanged.
     */
    @Test
    public void pageSettingsAreReadAppliedAndSharedAfterChange() throws Exception {
        ModuleBase login = place(new LoginModule(), "mt/settings/login.html");
        ModuleBase secure = place(new SecurePageModule(), "mt/settings/area.html");
        File file = new File(System.getProperty("nfx.profilespath"), "SecureSite/generalSettings.xml");
        assertFalse(file.exists());
        PageSettings settings = login.getPageSettings();
        assertEquals(login.getProperty("SETTINGS.LANGUAGE"), settings.language);
        assertEquals(login.getProperty("SETTINGS.DBPATH"), settings.dbPath);
        assertTrue(settings.writeToDb);
        assertFalse(settings.debugMode);
        PageSettings before = secure.getPageSettings();
        try {
            settings.dbPath = "data/users.db";
            settings.writeToDb = false;
            settings.emailEnabled = false;
            settings.debugMode = true;
            settings.smtpAuth = true;
            settings.language = "ASP";
            settings.setFieldNames(Arrays.asList(new String[] { "city", "email" }));
            settings.apply();
            settings.apply();
            login.settingsChanged();
            PageSettings read = secure.getPageSettings();
            assertTrue(read != before);
            assertEquals("data/users.db", read.dbPath);
            assertFalse(read.writeToDb);
            assertFalse(read.emailEnabled);
            assertTrue(read.debugMode);
            assertTrue(read.smtpAuth);
            assertEquals("ASP (VBScript)", read.getLanguageName());
            Element c = new SAXReader().read(file).getRootElement().element("Component");
            assertEquals(1, c.elements("dbColumns").size());
            List columns = c.element("dbColumns").elements("dbColumn");
            assertEquals(2, columns.size());
            assertEquals("email", ((Element) columns.get(1)).getText());
        } finally {
            file.delete();
            login.settingsChanged();
        }
    }

    /** What a module publishes: its config element, its form or its page tags and wrapping. */
    private static String published(ModuleBase module) throws Exception {
        String text = publish(module);
        if (module instanceof AssetPageElement) {
            Form form = new Form();
            ((AssetPageElement) module).addToForm(form, am, module.pageIndex);
            text += form.toString();
        }
        if (module instanceof SecurePageModule) {
            module.pageWriter = new DPage();
            ((SecurePageModule) module).writePage(am, module.pageIndex);
            text += module.pageWriter.getHTMLAtTopOfFile() + module.drawObj.getHTMLBefore()
                + module.drawObj.getHTMLAfter();
        }
        return text;
    }

    private static Object reload(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    /**
     * A saved site loads back with every module's settings, bean and form, on its page and placed
     * again (so it counts in conflicts).
     */
    @Test
    public void savedModulesLoadBackWithTheirSettings() throws Exception {
        int denied = id("mt/rt/denied.html");
        ModuleBase[] modules = { new AdminModule(), new LoginModule(), new LogoutModule(), new SignupModule(),
            new GetPasswordModule(), new ChangePasswordModule(), new SecurePageModule() };
        for (int m = 0; m < modules.length; m++)
            place(modules[m], "mt/rt/" + m + "/page.html");
        AdminBean admin = (AdminBean) field(modules[0], "settings");
        admin.adminName = "boss";
        admin.adminPassword = "s3cret";
        admin.automaticValidation = false;
        admin.notifyOnSignup = true;
        admin.accessDeniedPage = denied;
        for (int m = 1; m < 6; m++) {
            AssetPageElement form = (AssetPageElement) modules[m];
            form.pageState.successAssetId = id("mt/rt/next" + m + ".html");
            form.pageState.unauthorizedAssetId = denied;
            CellSpec cell = (CellSpec) form.pageState.cells.get(0);
            cell.element.cssClass = "box";
            cell.label.text = "Label " + m;
        }
        set(modules[3], "lastResult", Boolean.TRUE);
        SecureBean secure = (SecureBean) field(modules[6], "bean");
        secure.showLogo = true;
        secure.userTypes = SecureBean.LEVEL_LOW;
        secure.logoImageId = am.AddAsset("/art/logo.gif", "Image", "");
        secure.accessDeniedPage = denied;
        String[] before = new String[modules.length];
        for (int m = 0; m < modules.length; m++)
            before[m] = published(modules[m]);

        List loaded = (List) reload(Arrays.asList(modules));
        new File(modules[0].getConfigFilePath()).delete();
        placedHere.addAll(loaded);
        for (int m = 0; m < modules.length; m++) {
            ModuleBase module = (ModuleBase) loaded.get(m);
            assertEquals(module.getClass().getSimpleName(), before[m], published(module));
            assertTrue(module.getAllModules().contains(module));
        }
        assertEquals(Boolean.TRUE, field(loaded.get(3), "lastResult"));

        // off the page go the originals: the loaded Login alone now refuses a Secure Page beside it
        for (int m = 0; m < modules.length; m++)
            modules[m].onFinalize();
        ModuleBase other = place(new SecurePageModule(), "mt/rt/1/page.html");
        assertEquals("Warning: " + other.getProperty("label.securemodule.samewithlogin.error"), conflicts(other));

        // a secure page saved without a bean gets the default one back
        set(other, "bean", null);
        SecurePageModule noBean = (SecurePageModule) reload(other);
        placedHere.add(noBean);
        noBean.writePage(am, pageOf(noBean));
        assertEquals(startOfPage(noBean, "PHP", "securepage", "../../../", pageOf(noBean)),
            noBean.pageWriter.getHTMLAtTopOfFile());
    }
}
