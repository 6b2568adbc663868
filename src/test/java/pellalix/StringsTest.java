package pellalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.pellalix.module.AdminModule;
import com.almenix.nfxcomp.pellalix.module.ChangePasswordModule;
import com.almenix.nfxcomp.pellalix.module.GetPasswordModule;
import com.almenix.nfxcomp.pellalix.module.LoginModule;
import com.almenix.nfxcomp.pellalix.module.LogoutModule;
import com.almenix.nfxcomp.pellalix.module.SecurePageModule;
import com.almenix.nfxcomp.pellalix.module.SignupModule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.ecs.html.Form;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The component's strings: every key the code names resolves, the keys built from prefixes
 * resolve through the jobs that build them, and what they make is complete.
 */
public class StringsTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static LocalizedStrings strings = new LocalizedStrings("com.almenix.nfxcomp.pellalix.SecureSite");
    static LocalizedStrings messages = new LocalizedStrings("com.almenix.nfxcomp.xml.PropertiesManagerMessages");
    static final String[] PAGES = { "login.html", "logout.html", "signup.html", "forgot.html", "change.html",
        "members/area.html", "admin/index.html" };
    static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");
    static final List placed = new ArrayList();
    static final DAssetManager am = new DAssetManager();

    @BeforeClass
    public static void host() throws Exception {
        File site = tmp.newFile("site.txt"), css = tmp.newFile("style.css");
        Files.write(site.toPath(), String.join("\n", PAGES).getBytes(StandardCharsets.UTF_8));
        Files.write(css.toPath(), ".box { }\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("nfx.site", site.getPath());
        System.setProperty("nfx.css", css.getPath());
        System.setProperty("nfx.profilespath", tmp.newFolder("profiles").getPath());
        System.setProperty("nfx.codebase", new File("target/classes").getAbsolutePath() + "/");
        System.setProperty("nfx.baseurl", "http://localhost/");
    }

    @AfterClass
    public static void unplace() {
        for (Iterator i = placed.iterator(); i.hasNext();)
            ((ModuleBase) i.next()).onFinalize();
    }

    /**
     * Each string-literal key handed to a lookup, or naming a label, title or tooltip anywhere in
     * the sources, resolves; numbers and flags parse. The host's system properties and look and
     * feel keys are not ours; the file messages live in their own bundle.
     */
    @Test
    public void everyKeyTheCodeNamesResolves() throws Exception {
        Pattern call = Pattern.compile("(?:(\\w+(?:\\(\\))?)\\s*\\.\\s*)?(getString|getStringOrDefault|getIntOrDefault"
            + "|getBooleanOrDefault|getInteger|getBoolean|getIcon|getProperty|keyedSetting)\\s*\\(\\s*\"([^\"]*)\"\\s*[,)]");
        Pattern label = Pattern.compile("\"((?:label|title|tooltip)\\.[\\w.]*\\w)\"");
        List missing = new ArrayList();
        int found = 0;
        List files = new ArrayList();
        for (String root : new String[] { "src/main/java", "stubs" })
            try (Stream<Path> s = Files.walk(Paths.get(root))) {
                s.filter(p -> p.toString().endsWith(".java")).forEach(files::add);
            }
        for (Iterator f = files.iterator(); f.hasNext();) {
            String src = new String(Files.readAllBytes((Path) f.next()), StandardCharsets.ISO_8859_1);
            for (Matcher m = call.matcher(src); m.find(); found++) {
                String receiver = m.group(1), method = m.group(2), key = m.group(3);
                if ("System".equals(receiver) || "UIManager".equals(receiver))
                    continue;
                String value = ("getMessages()".equals(receiver) ? messages : strings).getString(key);
                if (value == null)
                    missing.add(key);
                else if (method.startsWith("getInt"))
                    Integer.parseInt(value);
                else if (method.startsWith("getBoolean") && !value.matches("true|false"))
                    missing.add(key + " is not a flag: " + value);
            }
            for (Matcher m = label.matcher(src); m.find(); found++)
                if (strings.getString(m.group(1)) == null)
                    missing.add(m.group(1));
        }
        assertTrue("the scan found keys", found > 150);
        assertEquals("[]", missing.toString());
    }

    /**
     * Per script language: the error patterns use no argument beyond what TableRenderer and
     * AssetSpan hand them, the error mark stays plain HTML outside the script code, the image
     * source fits a quoted attribute, and each start-of-page key resolves to a tag whose
     * placeholders getPageArguments fills.
     */
    @Test
    public void eachLanguagesPatternsStayWithinTheirArguments() {
        SecurePageModule page = (SecurePageModule) place(new SecurePageModule(), "members/area.html");
        int pageArgs = page.getPageArguments(am, am.AddAsset(new DNode("members/area.html"))).length;
        int n = 0;
        for (String lang; (lang = strings.getString("label.language." + n)) != null; n++) {
            assertNotNull(strings.getString("label.languagedescription." + n));
            String onError = ErrorSettingKeys.onErrorKey(lang, strings);
            assertTrue(lang, maxPlaceholder(onError) <= 2 && maxPlaceholder(ErrorSettingKeys.errorsKey(lang, strings)) <= 0);
            assertTrue(lang + " error mark outside the script code",
                onError.replaceAll("<\\?php.*?\\?>|<%.*?%>", "").contains("{2}"));
            String imageSrc = ErrorSettingKeys.imageSrcKey(lang, strings);
            assertTrue(lang, maxPlaceholder(imageSrc) <= 6 && !imageSrc.matches(".*['\"<>].*"));
            for (String list : new String[] { ".securepage.startOfPage", ".admin.startOfPage" }) {
                String[] keys = page.getProperty(lang + list).split(";");
                for (int k = 0; k < keys.length; k++) {
                    assertNotNull(keys[k], page.getProperty(keys[k]));
                    assertTrue(keys[k], maxPlaceholder(page.getProperty(keys[k])) < pageArgs);
                }
            }
        }
        assertTrue(n >= 2);
    }

    /**
     * Publishes every module with each language switched on in the general settings file, a
     * captcha added to the sign-up form as the fields dialog adds one: every cell's field and
     * error events are read in full, the form, config and page-top tags are filled and closed,
     * and the administrator's password is not an e-mail address.
     */
    @Test
    public void publishingEachModuleWritesCompleteTags() throws Exception {
        File settings = new File(System.getProperty("nfx.profilespath"), strings.getString("PROFILEDIR") + "/"
            + strings.getString("COMPONENT.PROPERTYFILE"));
        settings.getParentFile().mkdirs();
        for (int n = 0; strings.getString("label.language." + n) != null; n++) {
            String lang = strings.getString("label.language." + n);
            Files.write(settings.toPath(), ("<Components><Component id=\"general\" name=\"generalSettings\"><language>"
                + lang + "</language></Component></Components>").getBytes(StandardCharsets.UTF_8));
            System.setProperty("nfx.publishpath", tmp.newFolder("out" + lang).getPath());
            ModuleBase[] modules = { new LoginModule(), new LogoutModule(), new SignupModule(), new GetPasswordModule(),
                new ChangePasswordModule(), new SecurePageModule(), new AdminModule() };
            CellSpec captcha = new CellSpec();
            captcha.name = "SIGNUP.FIELD.9";
            captcha.element = FormElementFactory.createCaptcha(strings);
            captcha.label = LabelStyleFactory.defaultStyle(strings);
            ((SignupModule) modules[2]).pageState.cells.add(captcha);
            StringBuilder out = new StringBuilder();
            for (int m = 0; m < modules.length; m++) {
                ModuleBase module = place(modules[m], PAGES[m]);
                module.settingsChanged();
                if (module instanceof AssetPageElement)
                    for (Iterator c = ((AssetPageElement) module).pageState.cells.iterator(); c.hasNext();)
                        checkField(((CellSpec) c.next()).element);
                int pageId = am.AddAsset(new DNode(PAGES[m]));
                module.onPublish(am, pageId);
                if (module instanceof AssetPageElement) {
                    Form form = new Form();
                    form.setName(module.formName);
                    ((AssetPageElement) module).addToForm(form, am, pageId);
                    out.append(form);
                } else if (module instanceof SecurePageModule) {
                    ((SecurePageModule) module).writePage(am, pageId);
                    out.append(module.pageWriter.getHTMLAtTopOfFile());
                }
            }
            String xml = new String(Files.readAllBytes(Paths.get(modules[0].getConfigFilePath())), StandardCharsets.UTF_8);
            String all = out + xml;
            assertTrue(lang, xml.contains("<language>" + lang + "</language>") && out.indexOf("captcha.") > 0);
            assertFalse(lang, all.contains("null") || PLACEHOLDER.matcher(all).find());
            assertEquals(lang, count(all, "<?"), count(all, "?>"));
            assertEquals(lang, count(all, "<%"), count(all, "%>"));
            assertFalse(xml.replaceAll("(?s).*<password>([^<]*)</password>.*", "$1").contains("@"));
        }
    }

    /**
     * Each module's settings dialog, with all its tabs, shows no label, button, tab or
     * titled border without text.
     */
    @Test
    public void noDialogShowsAnEmptyLabel() throws Exception {
        ModuleBase[] modules = { new LoginModule(), new LogoutModule(), new SignupModule(), new GetPasswordModule(),
            new ChangePasswordModule(), new SecurePageModule(), new AdminModule() };
        for (int m = 0; m < modules.length; m++) {
            ModuleBase module = place(modules[m], PAGES[m]);
            Thread edit = new Thread(module::editSettings);
            edit.start();
            Window dialog = null;
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof NfxDialog && !((NfxDialog) w).closed)
                        dialog = w;
            }
            assertNotNull(module.getClass().getSimpleName(), dialog);
            final Window shown = dialog;
            final List empty = new ArrayList();
            SwingUtilities.invokeAndWait(() -> {
                walk(shown, empty);
                shown.dispose();
            });
            edit.join(5000);
            assertEquals(module.getClass().getSimpleName(), "[]", empty.toString());
        }
    }

    private static ModuleBase place(ModuleBase module, String page) {
        module.onInstall(am, "files");
        module.onDrop(new DLayout(new DNode(page)), new DRect(0, 0, 200, 100), 0);
        placed.add(module);
        return module;
    }

    /** The keys a field reads with no default, its own and its error events'. */
    private static void checkField(BaseField field) {
        assertFalse(BaseField.nameOf(field), BaseField.nameOf(field).isEmpty());
        if (BaseField.errorEventsOf(field) != null)
            for (Iterator e = BaseField.errorEventsOf(field).iterator(); e.hasNext();) {
                ErrorEvent event = (ErrorEvent) e.next();
                assertTrue(BaseField.nameOf(field), event.name != null && event.message != null
                    && event.nameLabel != null && event.cssLabel != null);
            }
    }

    private static void walk(Component c, List empty) {
        String text = c instanceof JLabel ? ((JLabel) c).getText()
            : c instanceof AbstractButton && !c.getClass().getName().startsWith("javax.swing.plaf") ? ((AbstractButton) c).getText()
            : c instanceof JComponent && ((JComponent) c).getBorder() instanceof TitledBorder ? ((TitledBorder) ((JComponent) c).getBorder()).getTitle()
            : "-";
        if ((text == null || text.trim().isEmpty()) && !(c instanceof JLabel && ((JLabel) c).getIcon() != null))
            empty.add(c.getClass().getName() + " in " + c.getParent().getClass().getName());
        if (c instanceof JTabbedPane)
            for (int i = 0; i < ((JTabbedPane) c).getTabCount(); i++)
                if (((JTabbedPane) c).getTitleAt(i).isEmpty())
                    empty.add("tab " + i);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                walk(child, empty);
    }

    private static int maxPlaceholder(String pattern) {
        int max = -1;
        for (Matcher m = PLACEHOLDER.matcher(pattern); m.find();)
            max = Math.max(max, Integer.parseInt(m.group(1)));
        return max;
    }

    private static int count(String s, String part) {
        return s.split(Pattern.quote(part), -1).length - 1;
    }
}
