package pellalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DRect;
import com.almenix.nfx.sitebrowser.SiteBrowser;
import com.almenix.nfxcomp.formshandler2.module.FormsHandlerModule;
import com.almenix.nfxcomp.pellalix.bean.AdminBean;
import com.almenix.nfxcomp.pellalix.bean.SecureBean;
import com.almenix.nfxcomp.pellalix.module.AdminModule;
import com.almenix.nfxcomp.pellalix.module.ChangePasswordModule;
import com.almenix.nfxcomp.pellalix.module.LoginModule;
import com.almenix.nfxcomp.pellalix.module.SecurePageModule;
import com.almenix.nfxcomp.pellalix.module.SignupModule;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The settings dialogs, opened through the modules' editSettings on the test thread and driven
 * from a second thread: OK stores every tab, Cancel none; the general tab's database wizard and
 * Save profile.
 */
public class DialogsTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File profiles;

    private final List placed = new ArrayList();

    @BeforeClass
    public static void setUpHost() throws Exception {
        File site = tmp.newFile("site.txt");
        Files.write(site.toPath(), "index.html\nlogin.html\nmembers/area.html\n".getBytes("UTF-8"));
        File css = tmp.newFile("style.css");
        Files.write(css.toPath(), ".box { }\n".getBytes("UTF-8"));
        profiles = tmp.newFolder("profiles");
        System.setProperty("nfx.site", site.getPath());
        System.setProperty("nfx.css", css.getPath());
        System.setProperty("nfx.profilespath", profiles.getPath());
        System.setProperty("nfx.publishpath", tmp.newFolder("out").getPath());
        System.setProperty("nfx.codebase", new File("target/classes").getAbsolutePath() + "/");
        System.setProperty("nfx.baseurl", "http://example.com/");
    }

    @After
    public void takeOff() {
        for (Iterator i = placed.iterator(); i.hasNext();)
            ((ModuleBase) i.next()).onFinalize();
    }

    private ModuleBase place(ModuleBase module, String page) {
        module.onInstall(new DAssetManager(), "files");
        module.onDrop(new DLayout(new DNode(page)), new DRect(0, 0, 200, 100), 0);
        placed.add(module);
        return module;
    }

    private static String generalSettings() throws Exception {
        File file = new File(profiles, "SecureSite/generalSettings.xml");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    private static int pageId(String page) {
        return new DAssetManager().AddAsset(new DNode(page));
    }

    private static JTree tree(Object successPanel) throws Exception {
        return ((SiteBrowser) DialogDriver.get(successPanel, "browser")).getTree();
    }

    /** Picks the page in the site tree of a SuccessHandlingPanel, as a user clicks it. */
    private static void pick(Object successPanel, String page) throws Exception {
        JTree tree = tree(successPanel);
        for (int row = 0; row < tree.getRowCount(); row++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent();
            if (((DNode) node.getUserObject()).getPath().equals(page)) {
                tree.setSelectionRow(row);
                return;
            }
        }
        fail("no page " + page + " in the site tree");
    }

    private static String picked(Object successPanel) throws Exception {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree(successPanel).getLastSelectedPathComponent();
        return node == null ? null : ((DNode) node.getUserObject()).getPath();
    }

    private static JTextField text(Object owner, String field) throws Exception {
        return (JTextField) DialogDriver.get(owner, field);
    }

    /**
     * Every label, button, check box, titled border and tab of the dialog has a text (a key
     * missing from the strings leaves it empty); the untitled check boxes given are skipped.
     */
    private static void assertLabelled(Container c, Component... untitled) {
        if (c instanceof JComponent) {
            Border b = ((JComponent) c).getBorder();
            if (b instanceof CompoundBorder)
                b = ((CompoundBorder) b).getOutsideBorder();
            if (b instanceof TitledBorder)
                assertText(((TitledBorder) b).getTitle(), c);
        }
        if (c instanceof JTabbedPane)
            for (int i = 0; i < ((JTabbedPane) c).getTabCount(); i++)
                assertText(((JTabbedPane) c).getTitleAt(i), c);
        if (c.getClass() == JLabel.class)
            assertText(((JLabel) c).getText(), c);
        if ((c.getClass() == JButton.class || c.getClass() == JCheckBox.class) && !Arrays.asList(untitled).contains(c))
            assertText(((javax.swing.AbstractButton) c).getText(), c);
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++)
            if (children[i] instanceof Container)
                assertLabelled((Container) children[i], untitled);
    }

    private static void assertText(String text, Component c) {
        assertTrue("no text on " + c.getClass().getName() + " in " + c.getParent().getClass().getName(),
            text != null && text.trim().length() > 0 && !text.equals("<undef>"));
    }

    /**
     * Adds a cell on the fields tab, sets the error display to the list only, the success page
     * and the database.
     */
    private static void editFieldsDialog(FieldsSettingsDialog dlg, String db) throws Exception {
        DialogDriver.edt(() -> {
            DialogDriver.button(dlg.fieldsPanel, "label.button.add").doClick();
            Object access = DialogDriver.get(dlg, "accessPanel");
            AccessSettingsPanel errors = (AccessSettingsPanel) DialogDriver.get(access, "settingsPanel");
            errors.setErrorMarkShown(false);
            errors.setErrorListShown(true);
            pick(DialogDriver.get(access, "successPanel"), "index.html");
            text(DialogDriver.get(dlg, "generalPanel"), "dbPathField").setText(db);
            text(DialogDriver.get(dlg, "generalPanel"), "smtpPassField").setText("pw");
        });
    }

    @Test
    public void loginFieldsDialogStoresEveryTabOnOkOnlyAndShowsThemAgain() throws Exception {
        final LoginModule login = (LoginModule) place(new LoginModule(), "login.html");
        FormDefinition before = login.pageState;
        final int cells = before.cells.size();
        assertEquals(4, before.accessMode);

        DialogDriver driver = DialogDriver.drive(FieldsSettingsDialog.class, false, dlg -> {
            assertLabelled(dlg);
            editFieldsDialog(dlg, "db/cancelled.db");
        });
        assertFalse(login.editSettings());
        driver.join();
        assertSame(before, login.pageState);
        assertEquals(cells, before.cells.size());
        assertEquals(4, before.accessMode);
        assertEquals(-1, before.successAssetId);
        assertFalse(generalSettings().contains("cancelled.db"));

        driver = DialogDriver.drive(FieldsSettingsDialog.class, true, dlg -> editFieldsDialog(dlg, "db/login.db"));
        assertTrue(login.editSettings());
        driver.join();
        assertEquals(cells + 1, login.pageState.cells.size());
        assertEquals(2, login.pageState.accessMode);
        assertEquals(pageId("index.html"), login.pageState.successAssetId);
        assertEquals(cells, before.cells.size());
        assertTrue(generalSettings().contains("<dbPath>db/login.db</dbPath>"));
        assertEquals("db/login.db", login.getPageSettings().dbPath);

        driver = DialogDriver.drive(FieldsSettingsDialog.class, false, dlg -> DialogDriver.edt(() -> {
            assertEquals(cells + 1, dlg.fieldsPanel.fieldsTable.getCells().size());
            assertEquals("index.html", picked(DialogDriver.get(DialogDriver.get(dlg, "accessPanel"), "successPanel")));
            assertEquals("db/login.db", text(DialogDriver.get(dlg, "generalPanel"), "dbPathField").getText());
            // the stored password is shown masked
            assertEquals("pw", new String(((JPasswordField) text(DialogDriver.get(dlg, "generalPanel"), "smtpPassField")).getPassword()));
        }));
        login.editSettings();
        driver.join();
    }

    @Test
    public void changePasswordDialogStoresTheAccessDeniedPageOnOkOnly() throws Exception {
        final ChangePasswordModule module =
            (ChangePasswordModule) place(new ChangePasswordModule(), "members/area.html");
        DialogDriver driver = DialogDriver.drive(ProtectionSettingsDialog.class, false, dlg -> {
            assertLabelled(dlg);
            DialogDriver.edt(() -> pick(DialogDriver.get(dlg, "successHandlingPanel"), "login.html"));
        });
        assertFalse(module.editSettings());
        driver.join();
        assertEquals(-1, module.pageState.unauthorizedAssetId);

        driver = DialogDriver.drive(ProtectionSettingsDialog.class, true,
            dlg -> DialogDriver.edt(() -> pick(DialogDriver.get(dlg, "successHandlingPanel"), "login.html")));
        assertTrue(module.editSettings());
        driver.join();
        assertEquals(pageId("login.html"), module.pageState.unauthorizedAssetId);

        driver = DialogDriver.drive(ProtectionSettingsDialog.class, false, dlg -> DialogDriver.edt(
            () -> assertEquals("login.html", picked(DialogDriver.get(dlg, "successHandlingPanel")))));
        module.editSettings();
        driver.join();
    }

    @Test
    public void signupDialogKeepsTheOptionAndWritesTheFieldNamesOnOkOnly() throws Exception {
        final SignupModule signup = (SignupModule) place(new SignupModule(), "login.html");
        // Another signup form on the site is compared with this one on OK.
        place(new SignupModule(), "index.html");
        FormDefinition before = signup.pageState;
        DialogDriver.Step<SignupSettingsDialog> edit = dlg -> DialogDriver.edt(() -> {
            DialogDriver.button(dlg.fieldsPanel, "label.button.add").doClick();
            dlg.setSelected(true);
        });
        DialogDriver driver = DialogDriver.drive(SignupSettingsDialog.class, false, dlg -> {
            assertLabelled(dlg);
            edit.run(dlg);
        });
        assertFalse(signup.editSettings());
        driver.join();
        assertSame(before, signup.pageState);
        assertEquals(Boolean.FALSE, DialogDriver.get(signup, "lastResult"));
        assertFalse(generalSettings().contains("textfield"));

        driver = DialogDriver.drive(SignupSettingsDialog.class, true, edit);
        assertTrue(signup.editSettings());
        driver.join();
        assertEquals(before.cells.size() + 1, signup.pageState.cells.size());
        assertEquals(Boolean.TRUE, DialogDriver.get(signup, "lastResult"));
        assertTrue(generalSettings().contains("<dbColumn>textfield</dbColumn>"));

        driver = DialogDriver.drive(SignupSettingsDialog.class, false, dlg -> assertTrue(dlg.isSelected()));
        signup.editSettings();
        driver.join();
    }

    @Test
    public void adminDialogStoresTheAdministratorAndDeniedPageOnOkOnly() throws Exception {
        final AdminModule admin = (AdminModule) place(new AdminModule(), "members/area.html");
        final AdminBean before = (AdminBean) DialogDriver.get(admin, "settings");
        DialogDriver.Step<AdminSettingsDialog> edit = dlg -> DialogDriver.edt(() -> {
            assertEquals(before.adminName, text(dlg, "nameField").getText());
            text(dlg, "nameField").setText("boss");
            ((JPasswordField) DialogDriver.get(dlg, "passwordField")).setText("secret");
            ((JCheckBox) DialogDriver.get(dlg, "validationCheck")).setSelected(!before.automaticValidation);
            ((JCheckBox) DialogDriver.get(dlg, "notifyCheck")).setSelected(!before.notifyOnSignup);
            pick(DialogDriver.get(dlg, "deniedPanel"), "members/area.html");
        });
        DialogDriver driver = DialogDriver.drive(AdminSettingsDialog.class, false, dlg -> {
            assertLabelled(dlg);
            edit.run(dlg);
        });
        assertFalse(admin.editSettings());
        driver.join();
        assertSame(before, DialogDriver.get(admin, "settings"));
        assertFalse("boss".equals(before.adminName));
        assertEquals(-1, before.accessDeniedPage);

        driver = DialogDriver.drive(AdminSettingsDialog.class, true, edit);
        assertTrue(admin.editSettings());
        driver.join();
        AdminBean after = (AdminBean) DialogDriver.get(admin, "settings");
        assertEquals("boss", after.adminName);
        assertEquals("secret", after.adminPassword);
        assertEquals(!before.automaticValidation, after.automaticValidation);
        assertEquals(!before.notifyOnSignup, after.notifyOnSignup);
        assertEquals(pageId("members/area.html"), after.accessDeniedPage);

        driver = DialogDriver.drive(AdminSettingsDialog.class, false, dlg -> DialogDriver.edt(
            () -> assertEquals("members/area.html", picked(DialogDriver.get(dlg, "deniedPanel")))));
        admin.editSettings();
        driver.join();
    }

    @Test
    public void securePageDialogStoresUserTypesAndDeniedPageOnOkOnly() throws Exception {
        final SecurePageModule secure = (SecurePageModule) place(new SecurePageModule(), "members/area.html");
        final SecureBean before = (SecureBean) DialogDriver.get(secure, "bean");
        DialogDriver.Step<SecurityConfigDialog> edit = dlg -> DialogDriver.edt(() -> {
            ((JCheckBox) DialogDriver.get(DialogDriver.get(dlg, "userTypesPanel"), "authCheck")).setSelected(false);
            pick(DialogDriver.get(dlg, "deniedPanel"), "login.html");
        });
        DialogDriver driver = DialogDriver.drive(SecurityConfigDialog.class, false, dlg -> {
            assertLabelled(dlg);
            edit.run(dlg);
        });
        assertFalse(secure.editSettings());
        driver.join();
        assertSame(before, DialogDriver.get(secure, "bean"));
        assertEquals(SecureBean.LEVEL_HIGH, before.userTypes & SecureBean.LEVEL_HIGH);
        assertEquals(-1, before.accessDeniedPage);

        driver = DialogDriver.drive(SecurityConfigDialog.class, true, edit);
        assertTrue(secure.editSettings());
        driver.join();
        SecureBean after = (SecureBean) DialogDriver.get(secure, "bean");
        assertEquals(SecureBean.LEVEL_LOW, after.userTypes);
        assertEquals(pageId("login.html"), after.accessDeniedPage);
    }

    @Test
    public void formsHandlerDialogSavesItsTabsOnOkOnly() throws Exception {
        final FormsHandlerModule handler = (FormsHandlerModule) place(new FormsHandlerModule(), "index.html");
        // A second handler on the same database (both read the same settings file): its form is
        // compared with this one's on OK.
        FormsHandlerModule other = (FormsHandlerModule) place(new FormsHandlerModule(), "login.html");
        other.getPageBean().cells.addAll(
            FormDefinitionFactory.createFormDefinition("SIGNUP.FIELD", other.getStrings()).cells);
        handler.getPageBean().cells.addAll(
            FormDefinitionFactory.createFormDefinition("LOGIN.FIELD", handler.getStrings()).cells);
        final int cells = handler.getPageBean().cells.size();
        final String uploads = handler.getComponentSettingsBean().uploadDir;

        for (int ok = 0; ok < 2; ok++) {
            DialogDriver driver = DialogDriver.drive(SiteSettingsDialog.class, ok == 1, dlg -> {
                Object general = DialogDriver.get(dlg, "generalPanel");
                assertLabelled(dlg, (Component) DialogDriver.get(general, "writeToDbCheckBox"),
                    (Component) DialogDriver.get(general, "emailEnabledCheckBox"));
                DialogDriver.edt(() -> {
                    DialogDriver.button(dlg.fieldsPanel, "label.button.add").doClick();
                    pick(DialogDriver.get(DialogDriver.get(dlg, "pagesPanel"), "successPanel"), "login.html");
                    text(general, "uploadDirField").setText("files/up");
                });
            });
            assertEquals(ok == 1, handler.editSettings());
            driver.join();
            if (ok == 0) {
                assertEquals(cells, handler.getPageBean().cells.size());
                assertEquals(-1, handler.getPageBean().successAssetId);
                assertEquals(uploads, handler.getComponentSettingsBean().uploadDir);
            }
        }
        assertEquals(cells + 1, handler.getPageBean().cells.size());
        assertEquals(pageId("login.html"), handler.getPageBean().successAssetId);
        assertEquals("files/up", handler.getComponentSettingsBean().uploadDir);
    }

    @Test
    public void databaseWizardAndSaveProfileWorkOnTheOnScreenSettings() throws Exception {
        final AdminModule admin = (AdminModule) place(new AdminModule(), "index.html");
        final String kept = generalSettings();
        DialogDriver driver = DialogDriver.drive(AdminSettingsDialog.class, false, dlg -> {
            final Object general = DialogDriver.get(dlg, "generalPanel");
            final JTextField dbPath = text(general, "dbPathField");
            final String shown = dbPath.getText();
            // The wizard starts from the field's path; Cancel leaves the field, OK fills it.
            for (int ok = 0; ok < 2; ok++) {
                DialogDriver.clickLater(DialogDriver.button((Container) general, "generalsettings.button.dbwizard"));
                DbWizardDialog wizard = DialogDriver.await(DbWizardDialog.class);
                final int pressOk = ok;
                DialogDriver.edt(() -> {
                    assertEquals(shown, dbPath.getText());
                    assertEquals(shown, text(wizard, "pathField").getText());
                    text(wizard, "pathField").setText(pressOk == 1 ? "data/site.db" : "data/no.db");
                    DialogDriver.button(wizard, pressOk == 1 ? "label.button.ok" : "label.button.cancel").doClick();
                });
            }
            DialogDriver.edt(() -> assertEquals("data/site.db", dbPath.getText()));

            // Save profile names the profile and writes the settings on screen.
            for (int round = 0; round < 2; round++) {
                DialogDriver.clickLater(DialogDriver.button((Container) general, "label.saveprofile.buttontitle"));
                final SaveProfileDialog save = DialogDriver.await(SaveProfileDialog.class);
                final int second = round;
                DialogDriver.edt(() -> {
                    assertLabelled(save);
                    JList names = (JList) findList(save);
                    if (second == 1) {
                        assertEquals(1, names.getModel().getSize());
                        assertEquals("Team A", names.getModel().getElementAt(0));
                        DialogDriver.button(save, "label.button.cancel").doClick();
                    } else {
                        text(save, "nameField").setText("Team: A");
                        DialogDriver.button(save, "label.button.ok").doClick();
                    }
                });
                DialogDriver.awaitClosed(save);
            }
        });
        assertFalse(admin.editSettings());
        driver.join();
        File profile = new File(profiles, "SecureSite/__proto__profile_Team A.xml");
        assertTrue(new String(Files.readAllBytes(profile.toPath()), "UTF-8").contains("<dbPath>data/site.db</dbPath>"));
        // The dialog was cancelled: the module's settings are as they were.
        assertEquals(kept, generalSettings());
    }

    /** Ten or more script languages are listed once each, in order, with the stored one selected. */
    @Test
    public void generalTabListsEveryLanguageOnce() throws Exception {
        final PageSettings settings = (PageSettings) place(new LoginModule(), "login.html").getPageSettings().clone();
        settings.language = "ASP";
        LocalizedStrings kept = Globals.strings;
        Globals.strings = new LocalizedStrings(ElevenLanguages.class.getName());
        try {
            DialogDriver.edt(() -> {
                ComponentSettingsPanel panel = new ComponentSettingsPanel(new JDialog());
                panel.loadSettings(settings);
                JComboBox languages = (JComboBox) DialogDriver.get(panel, "localeCombo");
                List names = new ArrayList();
                for (int i = 0; i < languages.getItemCount(); i++)
                    names.add(((LanguageOption) languages.getItemAt(i)).languageName);
                assertEquals("[PHP, ASP, L2, L3, L4, L5, L6, L7, L8, L9, L10]", names.toString());
                assertEquals("ASP", ((LanguageOption) languages.getSelectedItem()).languageName);
            });
        } finally {
            Globals.strings = kept;
        }
    }

    /** The real strings with the languages 2 to 10 added. */
    public static final class ElevenLanguages extends ListResourceBundle {
        public ElevenLanguages() {
            setParent(ResourceBundle.getBundle("com.almenix.nfxcomp.pellalix.SecureSite"));
        }

        protected Object[][] getContents() {
            Object[][] contents = new Object[18][];
            for (int i = 2; i <= 10; i++) {
                contents[2 * i - 4] = new Object[] { "label.language." + i, "L" + i };
                contents[2 * i - 3] = new Object[] { "label.languagedescription." + i, "Language " + i };
            }
            return contents;
        }
    }

    private static Component findList(Container c) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JList)
                return children[i];
            if (children[i] instanceof Container) {
                Component found = findList((Container) children[i]);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
