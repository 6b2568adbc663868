package pellalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.pellalix.module.ChangePasswordModule;
import com.almenix.nfxcomp.pellalix.module.GetPasswordModule;
import com.almenix.nfxcomp.pellalix.module.LoginModule;
import com.almenix.nfxcomp.pellalix.module.LogoutModule;
import com.almenix.nfxcomp.pellalix.module.SignupModule;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ecs.html.Form;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The form model, its factory, the form HTML of the five form modules and the field elements of
 * their config XML.
 */
public class FormModelTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private final DAssetManager am = new DAssetManager();
    private final List placed = new ArrayList();

    @BeforeClass
    public static void host() throws Exception {
        File site = write("site.txt", "index.html\nlogin.html\nmembers/area.html\n");
        System.setProperty("nfx.profilespath", new File(tmp.getRoot(), "profiles").getPath());
        System.setProperty("nfx.publishpath", new File(tmp.getRoot(), "out").getPath());
        System.setProperty("nfx.codebase", new File("target/classes").getAbsolutePath() + "/");
        System.setProperty("nfx.site", site.getPath());
        System.setProperty("nfx.css", write("style.css", ".box { }\n").getPath());
        System.setProperty("nfx.baseurl", "http://example.com/");
    }

    @After
    public void takeOff() {
        for (Iterator i = placed.iterator(); i.hasNext();)
            ((ModuleBase) i.next()).onFinalize();
    }

    @Test
    public void eachFormModulePublishesItsFieldsAsXmlAndHtml() throws Exception {
        AssetPageElement[] modules = { new LoginModule(), new LogoutModule(), new SignupModule(),
            new GetPasswordModule(), new ChangePasswordModule() };
        for (int m = 0; m < modules.length; m++) {
            AssetPageElement module = place(modules[m], "members/area.html");
            List rows = rows(publish(module, "members/area.html"));
            List fields = configOf(module).elements("field");
            List cells = module.pageState.cells;
            String what = module.getClass().getSimpleName();
            assertFalse(what, cells.isEmpty());
            assertEquals(what, cells.size(), fields.size());
            assertEquals(what, cells.size() + 1, rows.size());
            for (int i = 0; i < cells.size(); i++) {
                InputField field = (InputField) ((CellSpec) cells.get(i)).element;
                Element xml = (Element) fields.get(i);
                assertEquals(what, field.type, xml.attributeValue("type"));
                assertEquals(what, field.name, xml.elementText("name"));
                assertEquals(what, "SiteStyle", xml.elementText("css"));
                int events = field.errorEvents == null ? 0 : field.errorEvents.size();
                assertEquals(what, events, xml.elements("errorevent").size());

                String row = row(rows, i);
                Map input = tag(row, "input");
                assertEquals(what, field.name, input.get("name"));
                assertEquals(what, field.type, input.get("type"));
                assertEquals(what, field.value, input.get("value"));
                assertEquals(what, "nof_securesite_input_" + field.type.toLowerCase(), input.get("class"));
                assertEquals(what, field.name, tag(row, "label").get("for"));
            }
            // the login, signup and password forms check their text fields, the buttons nothing
            if (!(module instanceof LogoutModule))
                assertEquals(what, 3, ((Element) fields.get(0)).elements("errorevent").size());
        }
    }

    @Test
    public void everyFieldKindRendersAndWritesItsElement() throws Exception {
        LoginModule module = (LoginModule) place(new LoginModule(), "members/area.html");
        LocalizedStrings s = module.getStrings();
        addAllKinds(module);
        InputField file = (InputField) cell(module, 5).element;
        ((FileExtensionErrorEvent) ((List) file.errorEvents).get(2)).value = new Vector(Arrays.asList("jpg", "", "png"));
        OptionField area = (OptionField) cell(module, 10).element;
        area.cssClass = "box";
        cell(module, 10).label.cssClass = "";
        cell(module, 10).label.text = "";
        module.pageState.accessMode = 0;
        List rows = rows(publish(module, "members/area.html"));

        assertTag(row(rows, 3), "input", "type=CHECKBOX", "value=yes", "class=nof_securesite_input_checkbox");
        assertTag(row(rows, 4), "input", "type=RADIO", "name=radio", "value=option1");
        assertTag(row(rows, 5), "input", "type=FILE", "name=file", "size=20");
        assertTag(row(rows, 6), "input", "type=BUTTON", "name=button", "value=Button");
        assertTag(row(rows, 7), "a", "name=lnk", "onClick=document.securesite.submit();return false;",
            "class=nof_securesite_input_button");
        assertTrue(row(rows, 7).endsWith(">Button</a></td></tr>"));
        assertTag(row(rows, 8), "input", "type=IMAGE", "name=img", "src=../images/errormark.gif");
        assertTag(row(rows, 10), "textarea", "name=textarea", "class=box", "rows=5", "cols=30");
        assertFalse("no label without class and text", row(rows, 10).contains("<label"));
        assertTag(row(rows, 11), "select", "class=nof_securesite_select", "multiple=null");
        assertTrue(row(rows, 11).contains("<option selected value='1' label='Option 1'>Option 1</option>"));
        assertTag(row(rows, 12), "select", "class=nof_securesite_listBox", "multiple=", "size=4");
        String captcha = row(rows, 13);
        assertTag(captcha, "img", "src=../scripts/captcha.php?form=" + module.assetName);
        assertTag(captcha, "input", "name=captcha", "maxlength=5", "class=nof_securesite_input_text");
        assertFalse(captcha.contains("<br>"));

        ((DisplaySettings) cell(module, 13).element).alignment = "vertically";
        assertTrue(row(rows(publish(module, "members/area.html")), 13).contains("><br><input"));

        List fields = configOf(module).elements("field");
        String[] types = { "TEXT", "PASSWORD", "SUBMIT", "CHECKBOX", "RADIO", "FILE", "BUTTON", "BUTTON", "SUBMIT",
            "SUBMIT", "TEXTAREA", "SELECT", "SELECT", "CAPTCHA" };
        assertEquals(types.length, fields.size());
        for (int i = 0; i < types.length; i++) {
            Element field = (Element) fields.get(i);
            assertEquals(types[i], field.attributeValue("type"));
            assertEquals(BaseField.nameOf(cell(module, i).element), field.elementText("name"));
            assertEquals(cell(module, i).element.cssClass, field.elementText("css"));
        }
        Element length = (Element) ((Element) fields.get(0)).elements("errorevent").get(1);
        assertEquals("false|Minimum length|The value is too short.|SiteStyle|1", length.elementText("active") + "|"
            + length.elementText("errorname") + "|" + length.elementText("message") + "|"
            + length.elementText("errorcss") + "|" + length.elementText("minimumlength"));
        assertEquals("30", ((Element) ((Element) fields.get(0)).elements("errorevent").get(2)).elementText("maximumlength"));
        List fileEvents = ((Element) fields.get(5)).elements("errorevent");
        assertEquals("1024", ((Element) fileEvents.get(1)).elementText("maximumsize"));
        assertEquals("jpg|png", ((Element) fileEvents.get(2)).elementText("fileextension"));
        assertEquals("1", ((Element) ((Element) fields.get(11)).elements("errorevent").get(1)).elementText("maximumelements"));
        assertEquals(1, ((Element) fields.get(13)).elements("errorevent").size());
        assertEquals(0, ((Element) fields.get(2)).elements("errorevent").size());
        assertEquals("box", ((Element) fields.get(10)).elementText("css"));
        assertEquals(s.getString("default.css.option"), ((Element) fields.get(11)).elementText("css"));
    }

    @Test
    public void displayModeDecidesErrorCellsAndErrorsRow() throws Exception {
        LoginModule module = (LoginModule) place(new LoginModule(), "login.html");
        int[] modes = { 0, 1, 2, 4 };
        for (int m = 0; m < modes.length; m++) {
            module.pageState.accessMode = modes[m];
            List rows = rows(publish(module, "login.html"));
            String error = cellsOf(row(rows, 0))[1];
            String errors = row(rows, rows.size() - 1);
            boolean marks = modes[m] == 1 || modes[m] == 4;
            assertEquals("mode " + modes[m], marks ? "<?php if (isset($_SESSION['" + module.assetName
                + "_errors']['username'])) : ?><img src='./images/errormark.gif'><?php endif; ?>" : "", error);
            boolean listed = modes[m] == 2 || modes[m] == 4;
            assertEquals("mode " + modes[m], listed, errors.contains("foreach ($_SESSION['" + module.assetName + "_errors']"));
        }
    }

    @Test
    public void phpBracketsOnlyCheckboxAndSelectNamesOfTheRenderedCopy() throws Exception {
        LoginModule module = (LoginModule) place(new LoginModule(), "members/area.html");
        addAllKinds(module);
        FormDefinition before = (FormDefinition) module.pageState.clone();
        module.getPageSettings().language = "PHP";
        List rows = rows(publish(module, "members/area.html"));
        for (int i = 0; i < module.pageState.cells.size(); i++) {
            String row = row(rows, i);
            String name = BaseField.nameOf(cell(module, i).element);
            boolean brackets = i == 3 || i == 11 || i == 12;
            String element = row.substring(row.lastIndexOf("<td>"));
            assertTrue(row, element.contains("name='" + name + (brackets ? "[]'" : "'")));
            assertEquals(name, tag(row, "label").get("for"));
        }
        sameValue("pageState", before, module.pageState, false);
        assertEquals("checkbox", ((Element) configOf(module).elements("field").get(3)).elementText("name"));

        module.getPageSettings().language = "ASP";
        rows = rows(publish(module, "members/area.html"));
        assertTrue(row(rows, 3).contains("name='checkbox'"));
        assertTrue(row(rows, 11).contains("name='select'"));
        assertTrue(row(rows, 3).contains("<% If Session(\"" + module.assetName + "_error_checkbox\") <> \"\" Then %>"));
        assertEquals("../scripts/captcha.asp?form=" + module.assetName, tag(cellsOf(row(rows, 13))[2], "img").get("src"));
    }

    @Test
    public void formSurvivesCloneAndSerialization() throws Exception {
        LoginModule module = (LoginModule) place(new LoginModule(), "login.html");
        addAllKinds(module);
        module.pageState.successAssetId = 7;
        module.pageState.unauthorizedAssetId = 8;
        cell(module, 1).secure = true;
        cell(module, 13).fixed = true;
        ((DisplaySettings) cell(module, 13).element).spacing = 3;

        FormDefinition copy = (FormDefinition) module.pageState.clone();
        sameValue("clone", module.pageState, copy, true);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(module);
        out.close();
        LoginModule read = (LoginModule) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        placed.add(read);
        sameValue("read", module.pageState, read.pageState, true);
    }

    @Test
    public void factoryReadsCellsKindsFlagsAndFallbackEvents() {
        LocalizedStrings s = new LocalizedStrings(TestForm.class.getName());
        FormDefinition form = FormDefinitionFactory.createFormDefinition("TEST.FIELD", s);
        assertEquals(0, form.accessMode);
        assertEquals(4, form.cells.size());

        CellSpec box = (CellSpec) form.cells.get(0);
        assertEquals("TEST.FIELD.0", box.name);
        InputField agree = (InputField) box.element;
        assertEquals("CHECKBOX/agree/true", agree.type + "/" + agree.name + "/" + agree.checked);
        assertEquals("Agree", box.label.text);
        assertEquals("SiteStyle", box.label.cssClass);
        assertTrue(box.fixed);
        assertFalse(box.secure || box.builtIn || box.locked);
        assertEquals("Please tick this box.", ((ErrorEvent) ((List) agree.errorEvents).get(0)).message);

        OptionField notes = (OptionField) ((CellSpec) form.cells.get(1)).element;
        assertEquals("notes", notes.name);
        assertEquals(3, notes.rows);
        assertEquals("own events, not the TEXTAREA ones", 1, notes.errorEvents.size());
        IntRecord longest = (IntRecord) notes.errorEvents.iterator().next();
        assertEquals(99, longest.value);

        FormFieldSettings colour = (FormFieldSettings) ((CellSpec) form.cells.get(2)).element;
        assertEquals("colour", colour.title);
        assertEquals(2, colour.entries.size());
        SelectOption blue = (SelectOption) ((List) colour.entries).get(1);
        assertEquals("Blue/b/true", blue.text + "/" + blue.value + "/" + blue.selected);
        assertEquals(2, colour.getErrorEvents().size());
        assertTrue(((List) colour.items).get(1) instanceof MaxElementsErrorEventBean);

        DisplaySettings code = (DisplaySettings) ((CellSpec) form.cells.get(3)).element;
        assertEquals("code", code.title);
        assertEquals(new Color(10, 200, 5), code.palette[1]);
        assertEquals(Color.WHITE, code.palette[0]);
        assertTrue(((ErrorEvent) code.getErrorEvents().iterator().next()).mandatory);
    }

    /** A test form beside the real strings, which it falls back to. */
    public static final class TestForm extends ListResourceBundle {
        public TestForm() {
            setParent(ResourceBundle.getBundle("com.almenix.nfxcomp.pellalix.SecureSite"));
        }

        protected Object[][] getContents() {
            return new Object[][] {
                { "TEST.FIELD.0", "CHECKBOX" }, { "TEST.FIELD.0.CHECKBOX.NAME", "agree" },
                { "TEST.FIELD.0.CHECKBOX.CHECKED", "true" }, { "TEST.FIELD.0.LABEL.TEXT", "Agree" },
                { "TEST.FIELD.0.FIXED", "true" },
                { "TEST.FIELD.1", "TEXTAREA" }, { "TEST.FIELD.1.TEXTAREA.NAME", "notes" },
                { "TEST.FIELD.1.TEXTAREA.ROWS", "3" },
                { "TEST.FIELD.1.TEXTAREA.ERROREVENT.0.CLASS", "MaximumLengthErrorEventBean" },
                { "TEST.FIELD.1.TEXTAREA.ERROREVENT.0.CAPTION", "Too long" },
                { "TEST.FIELD.1.TEXTAREA.ERROREVENT.0.MAXIMUMLENGTH", "99" },
                { "TEST.FIELD.2", "SELECT" }, { "TEST.FIELD.2.SELECT.NAME", "colour" },
                { "TEST.FIELD.2.SELECT.OPTION.0.NAME", "Red" }, { "TEST.FIELD.2.SELECT.OPTION.1.NAME", "Blue" },
                { "TEST.FIELD.2.SELECT.OPTION.1.VALUE", "b" }, { "TEST.FIELD.2.SELECT.OPTION.1.SELECTED", "true" },
                { "TEST.FIELD.3", "CAPTCHA" }, { "TEST.FIELD.3.CAPTCHA.NAME", "code" },
                { "TEST.FIELD.3.CAPTCHA.FGCOLOR", "10,200,5" },
                // after a missing index: not part of the form
                { "TEST.FIELD.5", "TEXT" },
            };
        }
    }

    // ---- helpers ----

    private static File write(String name, String text) throws Exception {
        File file = new File(tmp.getRoot(), name);
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file;
    }

    private AssetPageElement place(AssetPageElement module, String page) {
        module.onInstall(am, "files");
        module.onDrop(new DLayout(new DNode(page)), new DRect(0, 0, 100, 50), 0);
        placed.add(module);
        return module;
    }

    /** Publishes the module on the page as the host does and returns its form HTML. */
    private String publish(AssetPageElement module, String page) {
        int id = am.AddAsset(new DNode(page));
        module.onPublish(am, id);
        Form form = new Form();
        form.setName(module.formName);
        module.addToForm(form, am, id);
        return form.toString();
    }

    private static Element configOf(AssetPageElement module) throws Exception {
        Element root = new SAXReader().read(new File(module.getConfigFilePath())).getRootElement();
        return (Element) root.selectSingleNode("Component[@id='" + module.pageIndex + "' and @name='"
            + module.getXmlTagName() + "']");
    }

    /** Adds, after the form's own cells (0-2 for login), one cell of each other kind: 3 to 13. */
    private static void addAllKinds(AssetPageElement module) {
        LocalizedStrings s = module.getStrings();
        String[] kinds = { "CHECKBOX", "RADIO", "FILE", "BUTTON" };
        for (int i = 0; i < kinds.length; i++)
            add(module, FormElementFactory.createInput(kinds[i], s));
        InputField link = FormElementFactory.createInput("BUTTON", s);
        link.name = "lnk";
        link.linkSelected = true;
        link.imageIndex = module.pageState.errorMarkAssetId;
        add(module, link);
        InputField image = FormElementFactory.createInput("SUBMIT", s);
        image.name = "img";
        image.imageIndex = module.pageState.errorMarkAssetId;
        add(module, image);
        add(module, FormElementFactory.createInput("SUBMIT", s));
        add(module, FormElementFactory.createTextArea(s));
        add(module, FormElementFactory.createSelect(s));
        FormFieldSettings list = FormElementFactory.createSelect(s);
        list.listType = "LIST";
        list.multiple = true;
        list.visibleRows = 4;
        add(module, list);
        add(module, FormElementFactory.createCaptcha(s));
    }

    private static void add(AssetPageElement module, BaseField field) {
        CellSpec cell = new CellSpec();
        cell.name = "INPUT";
        cell.element = field;
        cell.label = LabelStyleFactory.defaultStyle(module.getStrings());
        module.pageState.cells.add(cell);
    }

    private static CellSpec cell(AssetPageElement module, int i) {
        return (CellSpec) module.pageState.cells.get(i);
    }

    /** The rows of the form's table, without the leading "<tr>". */
    private static List rows(String html) {
        List rows = new ArrayList(Arrays.asList(html.split("<tr>")));
        rows.remove(0);
        return rows;
    }

    private static String row(List rows, int i) {
        return (String) rows.get(i);
    }

    /** Each "name=value" is an attribute of the first such tag; value null: no such attribute. */
    private static void assertTag(String html, String name, String... attributes) {
        Map found = tag(html, name);
        for (int i = 0; i < attributes.length; i++) {
            String[] pair = attributes[i].split("=", 2);
            assertEquals(html, "null".equals(pair[1]) ? null : pair[1], found.get(pair[0]));
        }
    }

    /** The contents of a row's cells. */
    private static String[] cellsOf(String row) {
        String[] cells = row.split("<td[^>]*>");
        String[] contents = new String[cells.length - 1];
        for (int i = 1; i < cells.length; i++)
            contents[i - 1] = cells[i].substring(0, cells[i].lastIndexOf("</td>"));
        return contents;
    }

    /** The attributes of the first tag of that name in the html; a bare attribute maps to "". */
    private static Map tag(String html, String name) {
        Matcher m = Pattern.compile("<" + name + "\\b([^>]*)>").matcher(html);
        assertTrue(name + " in " + html, m.find());
        Map attributes = new HashMap();
        Matcher a = Pattern.compile("([\\w-]+)(?:='([^']*)')?").matcher(m.group(1));
        while (a.find())
            attributes.put(a.group(1), a.group(2) == null ? "" : a.group(2));
        return attributes;
    }

    /**
     * Equal field by field, through collections and arrays; with distinct, no object but strings,
     * boxed values and colours is shared.
     */
    private static void sameValue(String path, Object a, Object b, boolean distinct) throws Exception {
        if (a == null || b == null) {
            assertEquals(path, a, b);
            return;
        }
        assertEquals(path, a.getClass(), b.getClass());
        if (a instanceof String || a instanceof Number || a instanceof Boolean || a instanceof Color) {
            assertEquals(path, a, b);
            return;
        }
        if (distinct)
            assertNotSame(path, a, b);
        if (a instanceof Collection) {
            Object[] x = ((Collection) a).toArray();
            Object[] y = ((Collection) b).toArray();
            assertEquals(path, x.length, y.length);
            for (int i = 0; i < x.length; i++)
                sameValue(path + "[" + i + "]", x[i], y[i], distinct);
            return;
        }
        if (a.getClass().isArray()) {
            assertEquals(path, Array.getLength(a), Array.getLength(b));
            for (int i = 0; i < Array.getLength(a); i++)
                sameValue(path + "[" + i + "]", Array.get(a, i), Array.get(b, i), distinct);
            return;
        }
        for (Class c = a.getClass(); c != Object.class; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (Modifier.isStatic(fields[i].getModifiers()))
                    continue;
                fields[i].setAccessible(true);
                sameValue(path + "." + fields[i].getName(), fields[i].get(a), fields[i].get(b), distinct);
            }
        }
    }
}
