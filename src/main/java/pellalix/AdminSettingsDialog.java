package pellalix;

import com.almenix.nfxcomp.pellalix.bean.AdminBean;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Settings dialog of the admin module with three tabs: the administrator (name, password and the
 * two signup flags), access-denied handling, and general component settings. OK writes every tab
 * into the bean and page settings it was given.
 */
public final class AdminSettingsDialog extends SettingsDialog
{
    private AdminBean bean;
    private PageSettings settings;
    private JTextField nameField;
    private JPasswordField passwordField;
    private JCheckBox validationCheck;
    private JCheckBox notifyCheck;
    private SuccessHandlingPanel deniedPanel;
    private ComponentSettingsPanel generalPanel;

    public AdminSettingsDialog(JFrame owner, String title, AdminBean bean, PageSettings settings, String codeBase) throws HeadlessException
    {
        super(owner, title);
        this.bean = bean;
        this.settings = settings;
        buildLayout();
    }

    public final void buildLayout()
    {
        super.buildLayout();
        nameField = new JTextField(20);
        nameField.setText(bean.adminName);
        passwordField = new JPasswordField(20);
        passwordField.setText(bean.adminPassword);
        validationCheck = new JCheckBox(Globals.strings.getString("label.adminsettingsdialog.automaticvalidation"), bean.automaticValidation);
        notifyCheck = new JCheckBox(Globals.strings.getString("label.adminsettingsdialog.notifyonsignup"), bean.notifyOnSignup);

        JPanel adminPanel = new JPanel(new GridBagLayout());
        adminPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(Globals.strings.getString("label.adminsettingsdialog.administrator")),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 10, 5);
        c.gridx = 0;
        c.gridy = 0;
        adminPanel.add(rightLabel("label.adminsettingsdialog.name"), c);
        c.gridx = 1;
        adminPanel.add(nameField, c);
        c.gridx = 0;
        c.gridy = 1;
        adminPanel.add(rightLabel("label.adminsettingsdialog.password"), c);
        c.gridx = 1;
        adminPanel.add(passwordField, c);
        c.gridx = 1;
        c.gridy = 2;
        adminPanel.add(validationCheck, c);
        c.gridy = 3;
        adminPanel.add(notifyCheck, c);

        // The administrator panel stays at the top; an empty filler takes the spare height.
        JPanel containerPanel = new JPanel(new GridBagLayout());
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.insets = new Insets(0, 5, 0, 5);
        containerPanel.add(adminPanel, c);
        c.gridy = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        containerPanel.add(new JPanel(), c);

        deniedPanel = new SuccessHandlingPanel();
        deniedPanel.setPanelTitle(Globals.strings.getString("label.successhandlingpanel.unauthorizedhandling"));
        deniedPanel.setSuccessText(Globals.strings.getString("label.successhandlingpanel.incaseofunauthorizedaccess"));
        deniedPanel.selectedAssetId = bean.accessDeniedPage;
        deniedPanel.selectSavedNode();

        generalPanel = new ComponentSettingsPanel(this);
        generalPanel.loadSettings(settings);

        tabbedPane.addTab(Globals.strings.getString("label.menu.admin"), containerPanel);
        tabbedPane.addTab(Globals.strings.getString("label.menu.accessdeniedsettings"), deniedPanel);
        tabbedPane.addTab(Globals.strings.getString("label.menu.generalsettings"), generalPanel);
        setContentPane(mainPanel);
        pack();
    }

    private final JLabel rightLabel(String key)
    {
        JLabel label = new JLabel(Globals.strings.getString(key));
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        return label;
    }

    public final boolean saveAdmin()
    {
        bean.adminName = nameField.getText();
        bean.adminPassword = new String(passwordField.getPassword());
        bean.automaticValidation = validationCheck.isSelected();
        bean.notifyOnSignup = notifyCheck.isSelected();
        return true;
    }

    public final boolean saveDeniedSettings()
    {
        bean.accessDeniedPage = deniedPanel.addSelectedAsset();
        return true;
    }

    /**
     * Saves in order: administrator, general, then the access-denied page.
     */
    public final boolean isValidInput()
    {
        return saveAdmin() &&
               generalPanel.saveSettings() &&
               saveDeniedSettings();
    }
}
