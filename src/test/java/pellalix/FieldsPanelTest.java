package pellalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pellalix.DialogDriver.edt;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.formshandler2.module.FormsHandlerModule;
import com.almenix.nfxcomp.pellalix.module.ChangePasswordModule;
import com.almenix.nfxcomp.pellalix.module.LoginModule;
import com.almenix.nfxcomp.pellalix.module.SignupModule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.ecs.html.Form;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Fields tab: the cell list, the field, label and error event panels it hands the selected
 * cell to, the type change, the checks of the field editors and the one-captcha rule.
 */
public class FieldsPanelTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void host() throws Exception {
        File site = tmp.newFile("site.txt");
        write(site, "index.html\nlogin.html\nsignup.html\nmembers/area.html\n");
        File css = tmp.newFile("style.css");
        write(css, ".title { color: red }\n.box { }\n");
        System.setProperty("nfx.site", site.getPath());
        System.setProperty("nfx.css", css.getPath());
        System.setProperty("nfx.profilespath", tmp.newFolder("profiles").getPath());
        System.setProperty("nfx.publishpath", tmp.newFolder("out").getPath());
        System.setProperty("nfx.codebase", new File("target/classes").getAbsolutePath() + "/");
        System.setProperty("nfx.baseurl", "http://localhost/");
    }

    /**
     * The whole job as the host runs it: edits made in the Login dialog reach the
     * published form and config after OK; Cancel leaves the module as it was.
     */
    @Test
    public void loginDialogEditsArePublishedAfterOkAndDiscardedOnCancel() throws Exception {
        LoginModule module = new LoginModule();
        DAssetManager am = new DAssetManager();
        module.onInstall(am, "files");
        module.onDrop(new DLayout(new DNode("login.html")), new DRect(0, 0, 200, 100), 0);
        try {
            assertEquals("[username=User name:, password=Password:, login=]", labels(publish(module, am)));
            DialogDriver driver = DialogDriver.drive(FieldsSettingsDialog.class, true, d -> edt(() -> {
                // the user name's "Required" is switched off
                tab(d, 2);
                button(d.fieldsPanel, "label.erroreventsettingspanel.active").setSelected(false);
                select(d, 1);
                text(first(d.fieldsPanel, LabelSettingsPanel.class), "Secret:");
                event(d, "Minimum length");
                first(d.fieldsPanel, LabeledSpinnerPanel.class).setValue(8);
                click(d.fieldsPanel, "label.button.add");
                typeCombo(d).setSelectedIndex(6);
                event(d, "File extension");
                button(d.fieldsPanel, "label.erroreventsettingspanel.active").setSelected(true);
                FileExtensionPanel extensions = first(d.fieldsPanel, FileExtensionPanel.class);
                text(extensions, " pdf ");
                click(extensions, "label.button.add");
                click(d.fieldsPanel, "label.button.up");
                // a field added and removed again leaves no trace
                click(d.fieldsPanel, "label.button.add");
                click(d.fieldsPanel, "label.button.remove");
            }));
            assertTrue(module.editSettings());
            driver.join();
            String html = publish(module, am);
            assertEquals("[username=User name:, file=New field:, password=Secret:, login=]", labels(html));
            String config = new String(Files.readAllBytes(new File(module.getConfigFilePath()).toPath()), "UTF-8");
            assertTrue(config, config.contains("<active>false</active><errorname>Required</errorname><message>Please fill in"));
            assertTrue(config, config.contains("<minimumlength>8</minimumlength>"));
            assertTrue(config, config.contains("<active>true</active><errorname>File extension</errorname>"));
            assertTrue(config, config.contains("<fileextension>jpg|gif|png|pdf</fileextension>"));

            FormDefinition kept = module.pageState;
            final boolean[] messageEditable = new boolean[1];
            driver = DialogDriver.drive(FieldsSettingsDialog.class, false, d -> edt(() -> {
                // the switched-off event shows locked when the dialog opens on it
                messageEditable[0] = text(first(d.fieldsPanel, ErrorEventSettingsPanel.class), null).isEditable();
                text(first(d.fieldsPanel, LabelSettingsPanel.class), "Login name:");
                click(d.fieldsPanel, "label.button.down");
                select(d, 3);
                click(d.fieldsPanel, "label.button.remove");
            }));
            assertFalse(module.editSettings());
            driver.join();
            assertFalse(messageEditable[0]);
            assertSame(kept, module.pageState);
            assertEquals(html, publish(module, am));
        } finally {
            module.onFinalize();
        }
    }

    /**
     * Selecting a cell loads it into the field, label and error event panels; leaving it stores
     * their edits into that cell only, the event left included.
     */
    @Test
    public void selectionHandsTheCellOverBetweenThePanels() throws Exception {
        SettingsDialog d = dialog(new LoginModule());
        FormDefinition form = ((FieldsSettingsDialog) d).state;
        // a second dialog's selection leaves this one's editors alone
        SettingsDialog other = dialog(new ChangePasswordModule());
        edt(() -> select(other, 2));
        other.dispose();
        edt(() -> {
            FormFieldPanel field = first(d.fieldsPanel, FormFieldPanel.class);
            JTextField label = text(first(d.fieldsPanel, LabelSettingsPanel.class), null);
            assertEquals("username", ((TextFieldEditor) field.getEditor()).getName());
            // a locked field keeps its type and name
            assertFalse(typeCombo(d).isEnabled());
            assertFalse(text(field.getEditor(), null).isEnabled());
            assertEquals("User name:", label.getText());

            // a button with a link does not pass its choice on to the next button shown
            click(d.fieldsPanel, "label.button.add");
            typeCombo(d).setSelectedIndex(5);
            ElementEditor button = (ElementEditor) field.getEditor();
            button.linkRadio.doClick();
            button.linkField.setText("next.html");
            select(d, 3);
            assertEquals("Log in", button.getTextValue());
            assertTrue(button.textRadio.isSelected());
            assertFalse(tabs(d).isEnabledAt(2));
            select(d, 1);
            click(d.fieldsPanel, "label.button.remove");

            select(d, 1);
            TextFieldEditor editor = (TextFieldEditor) field.getEditor();
            assertTrue(editor.isPasswordField());
            editor.setTextValue("pw");
            editor.setMaxLength(12);
            label.setText("Secret:");
            event(d, "Minimum length");
            LabeledSpinnerPanel minimum = first(d.fieldsPanel, LabeledSpinnerPanel.class);
            assertEquals(6, minimum.getValue());
            minimum.setValue(9);
            event(d, "Maximum length");
            event(d, "Minimum length");
            assertEquals(9, minimum.getValue());
            select(d, 0);
            assertEquals("User name:", label.getText());
            assertEquals(30, editor.getMaxLength());
            assertTrue(d.fieldsPanel.saveFields());
        });
        CellSpec user = (CellSpec) form.cells.get(0);
        CellSpec password = (CellSpec) form.cells.get(1);
        assertEquals("User name:", user.label.text);
        assertEquals(30, ((InputField) user.element).maxLength);
        assertEquals("Secret:", password.label.text);
        assertEquals("pw", ((InputField) password.element).value);
        assertEquals(12, ((InputField) password.element).maxLength);
        assertEquals("PASSWORD", BaseField.typeOf(password.element));
        assertEquals(9, ((ValueRecord) event(password, "Minimum length")).value);
        d.dispose();
    }

    /**
     * Each of the eight kinds makes a field of its own type in the cell's place and key, keeps
     * the label typed so far, and stores its editor back into the field.
     */
    @Test
    public void typeChangeMakesEachKindInPlace() throws Exception {
        SettingsDialog d = dialog(new LoginModule());
        FormDefinition form = ((FieldsSettingsDialog) d).state;
        String[] kinds = { "TEXT", "TEXTAREA", "SELECT", "RADIO", "CHECKBOX", "SUBMIT", "FILE", "CAPTCHA" };
        edt(() -> {
            select(d, 1);
            click(d.fieldsPanel, "label.button.add");
            text(first(d.fieldsPanel, LabelSettingsPanel.class), "Note:");
            FormFieldPanel field = first(d.fieldsPanel, FormFieldPanel.class);
            for (int k = 7; k >= 0; k--) {
                typeCombo(d).setSelectedIndex(k);
                assertEquals(kinds[k], !kinds[k].equals("SUBMIT"), tabs(d).isEnabledAt(2));
                text(field.getEditor(), "f" + k);
                if (k == 7) {
                    ((DialogEditor) field.getEditor()).setSpacing(3);
                    ((DialogEditor) field.getEditor()).setPaddingY(9);
                    select(d, 0);
                    select(d, 2);
                    assertEquals(3, ((DialogEditor) field.getEditor()).getSpacing());
                }
                assertTrue(d.fieldsPanel.saveFields());
                CellSpec cell = (CellSpec) form.cells.get(2);
                assertEquals(kinds[k], BaseField.typeOf(cell.element));
                assertEquals("f" + k, BaseField.nameOf(cell.element));
                assertEquals("LOGIN.FIELD.3", cell.name);
                assertEquals("Note:", cell.label.text);
                assertEquals(4, form.cells.size());
            }
        });
        d.dispose();
    }

    /**
     * The editors refuse a name with a space, an empty name and a button without text: the
     * cell cannot be left, and OK keeps the dialog open with the form unchanged.
     */
    @Test
    public void invalidFieldInputIsRefused() throws Exception {
        SettingsDialog d = dialog(new LoginModule());
        FormDefinition form = ((FieldsSettingsDialog) d).state;
        FormFieldPanel field = first(d.fieldsPanel, FormFieldPanel.class);
        edt(() -> {
            click(d.fieldsPanel, "label.button.add");
            text(field.getEditor(), "my field");
        });
        assertEquals(Globals.strings.getString("label.notallowedchars.error"), act(() -> select(d, 0)));
        edt(() -> {
            assertEquals(1, list(d).getSelectedIndex());
            assertEquals("my field", text(field.getEditor(), null).getText());
            typeCombo(d).setSelectedIndex(1);
            text(field.getEditor(), "");
        });
        assertEquals(Globals.strings.getString("label.nameempty.error"), act(() -> d.okButton.doClick()));
        edt(() -> {
            typeCombo(d).setSelectedIndex(5);
            ((ElementEditor) field.getEditor()).setTextValue("");
        });
        assertEquals(Globals.strings.getString("label.textempty.error"), act(() -> d.okButton.doClick()));
        assertEquals(3, form.cells.size());
        assertFalse(d.closed);
        assertEquals(-1, d.result);
        edt(() -> ((ElementEditor) field.getEditor()).setTextValue("Go"));
        assertNull(act(() -> d.okButton.doClick()));
        assertTrue(d.closed);
        assertEquals("Go", ((InputField) ((CellSpec) form.cells.get(1)).element).value);
        edt(() -> {
            ElementEditor fresh = new ElementEditor();
            fresh.setName("go");
            fresh.imageRadio.doClick();
            assertFalse(fresh.validateInput());
        });
    }

    /**
     * Only one captcha field in a form, in every dialog that holds a FieldsPanel.
     */
    @Test
    public void onlyOneCaptchaInEveryFieldsDialog() throws Exception {
        ModuleBase[] modules = { new LoginModule(), new ChangePasswordModule(), new SignupModule(), new FormsHandlerModule(), new LoginModule() };
        for (int i = 0; i < modules.length; i++) {
            SettingsDialog d = dialog(modules[i]);
            // the last without the file entry, which moves the captcha up to position 6
            int captcha = i == 4 ? 6 : 7;
            if (captcha == 6)
                edt(() -> typeCombo(d).removeItemAt(6));
            Runnable addCaptcha = () -> {
                click(d.fieldsPanel, "label.button.add");
                typeCombo(d).setSelectedIndex(captcha);
            };
            assertNull(act(addCaptcha));
            assertEquals(1, captchas(d));
            assertEquals(Globals.strings.getString("label.fieldtype.custom.exists"), act(addCaptcha));
            assertEquals(1, captchas(d));
            assertEquals(0, typeCombo(d).getSelectedIndex());
            assertEquals("TEXT", BaseField.typeOf(((CellSpec) list(d).getSelectedValue()).element));
            d.dispose();
        }
    }

    // ---- the dialogs as the modules build them

    /**
     * The module's dialog built the way its editSettings builds it (Globals set as
     * ModuleBase.editSettings sets them), without showing it.
     */
    private static SettingsDialog dialog(ModuleBase module) throws Exception {
        SettingsDialog[] d = new SettingsDialog[1];
        edt(() -> {
            Globals.strings = module.getStrings();
            Globals.assetManager = new DAssetManager();
            Globals.styleNames.loadStyleNames();
            PageSettings ps = (PageSettings) module.getPageSettings().clone();
            if (module instanceof FormsHandlerModule) {
                FormsHandlerModule h = (FormsHandlerModule) module;
                d[0] = new SiteSettingsDialog(new JFrame(), "t", h, h.getPageBean(), h.getComponentSettingsBean());
                return;
            }
            FormDefinition form = (FormDefinition) ((AssetPageElement) module).pageState.clone();
            if (module instanceof SignupModule) {
                d[0] = new SignupSettingsDialog((SignupModule) module, new JFrame(), "t", form, ps, "");
            } else if (module instanceof ChangePasswordModule) {
                d[0] = new ProtectionSettingsDialog(new JFrame(), "t", form, ps, "");
            } else {
                d[0] = new FieldsSettingsDialog(new JFrame(), "t", form, ps, "");
            }
            d[0].fieldsPanel.fieldsTable.setFieldsEditable(true);
        });
        return d[0];
    }

    private static String publish(ModuleBase module, DAssetManager am) throws Exception {
        int pageId = am.AddAsset(new DNode("login.html"));
        module.onPublish(am, pageId);
        Form form = new Form();
        form.setName(module.formName);
        ((AssetPageElement) module).addToForm(form, am, pageId);
        return form.toString();
    }

    /**
     * "[name=label text, ...]" of the form's fields in order.
     */
    private static String labels(String html) {
        List found = new ArrayList();
        Matcher m = Pattern.compile("<label for='([^']*)'[^>]*>([^<]*)</label>").matcher(html);
        while (m.find())
            found.add(m.group(1) + "=" + m.group(2));
        return found.toString();
    }

    // ---- the user's hand, on the event thread

    /**
     * Runs r on the event thread and returns the text of the message box it opened (closing it),
     * or null when it opened none. A modal box runs its own event loop, so the empty call after r
     * returns once r has ended or its box is up.
     */
    private static String act(Runnable r) throws Exception {
        SwingUtilities.invokeLater(r);
        edt(() -> { });
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            JOptionPane pane = windows[i].isShowing() ? first(windows[i], JOptionPane.class) : null;
            if (pane != null) {
                Window box = windows[i];
                edt(() -> box.dispose());
                edt(() -> { });
                return String.valueOf(pane.getMessage());
            }
        }
        return null;
    }

    private static JList list(SettingsDialog d) {
        return first(d.fieldsPanel.fieldsTable, JList.class);
    }

    private static void select(SettingsDialog d, int index) {
        list(d).setSelectedIndex(index);
    }

    private static JTabbedPane tabs(SettingsDialog d) {
        return first(d.fieldsPanel, JTabbedPane.class);
    }

    private static void tab(SettingsDialog d, int index) {
        tabs(d).setSelectedIndex(index);
    }

    private static JComboBox typeCombo(SettingsDialog d) {
        return first(first(d.fieldsPanel, FormFieldPanel.class), JComboBox.class);
    }

    private static void event(SettingsDialog d, String name) {
        first(first(d.fieldsPanel, ErrorEventSettingsPanel.class), JComboBox.class).setSelectedItem(name);
    }

    private static ErrorEvent event(CellSpec cell, String name) {
        for (Iterator i = BaseField.errorEventsOf(cell.element).iterator(); i.hasNext();) {
            ErrorEvent e = (ErrorEvent) i.next();
            if (e.name.equals(name))
                return e;
        }
        return null;
    }

    private static int captchas(SettingsDialog d) {
        int n = 0;
        for (Iterator i = d.fieldsPanel.fieldsTable.getCells().iterator(); i.hasNext();)
            if (BaseField.typeOf(((CellSpec) i.next()).element) == "CAPTCHA")
                n++;
        return n;
    }

    private static void click(Container c, String key) {
        button(c, key).doClick();
    }

    private static AbstractButton button(Container c, String key) {
        String text = Globals.strings.getString(key);
        for (Iterator i = all(c, AbstractButton.class).iterator(); i.hasNext();) {
            AbstractButton b = (AbstractButton) i.next();
            if (text.equals(b.getText()))
                return b;
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * The first text field of c, its own children first, leaving out the editors of combos and
     * spinners; its text is set unless value is null.
     */
    private static JTextField text(Container c, String value) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JTextField) {
                if (value != null)
                    ((JTextField) children[i]).setText(value);
                return (JTextField) children[i];
            }
        }
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Container && !(children[i] instanceof JComboBox) && !(children[i] instanceof JSpinner)) {
                JTextField found = text((Container) children[i], value);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static <T> T first(Container c, Class<T> type) {
        List found = all(c, type);
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    private static List all(Container c, Class type) {
        List found = new ArrayList();
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]))
                found.add(children[i]);
            if (children[i] instanceof Container)
                found.addAll(all((Container) children[i], type));
        }
        return found;
    }

    private static void write(File f, String text) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }
}
