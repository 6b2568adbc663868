package pellalix;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * Settings panel for the script, database and e-mail sections of a page profile. The widgets are
 * built in the constructor, but settings stays null until loadSettings runs. saveSettings, both
 * wizard buttons and the save-profile button therefore all need loadSettings to have run first.
 */
public final class ComponentSettingsPanel2 extends JPanel implements ItemListener {

    private static final long serialVersionUID = -8609148457117981210L;
    private JLabel languageLabel;
    private JLabel summaryLabel;
    private JCheckBox writeToDbCheckBox;
    private JButton saveProfileButton;
    private JLabel localeLabel;
    private JComboBox languageCombo;
    private JLabel dbNameLabel;
    private JTextField dbNameField;
    private JTextField emailFromField;
    private JLabel uploadDirLabel;
    private JTextField uploadDirField;
    private JLabel serverIpLabel;
    private JLabel emailPortLabel;
    private JTextField serverIpField;
    private JCheckBox emailEnabledCheckBox;
    private JTextField emailField;
    private JTextField emailPortField;
    private JCheckBox smtpAuthCheckBox;
    private JCheckBox smtpSslCheckBox;
    private JLabel smtpUsernameLabel;
    private JLabel smtpPasswordLabel;
    private JTextField smtpUsernameField;
    private JTextField smtpPasswordField;
    private PageSettings settings;
    private JCheckBox publishDebugCheckBox;
    private JDialog owner;

    /**
     * owner must be assigned before buildLayout runs, because buildLayout copies it into a final
     * local that the button listeners capture. Swapping these two lines would leave those
     * listeners holding null.
     */
    public ComponentSettingsPanel2(JDialog owner2) {
        owner = owner2;
        buildLayout();
    }

    /**
     * Copies every value from pageSettings into the widgets and keeps a reference to that same
     * object, so a later saveSettings writes into the caller's instance. settings must be assigned
     * first because populateLanguages and updateSummary both read it.
     */
    public final void loadSettings(PageSettings pageSettings) {
        settings = pageSettings;
        emailField.setText(pageSettings.adminEmail);
        serverIpField.setText(pageSettings.serverIp);
        dbNameField.setText(pageSettings.dbPath);
        // setSelected fires itemStateChanged only when the state actually changes. When the new
        // value equals the current one, the dependent fields already match it.
        writeToDbCheckBox.setSelected(pageSettings.writeToDb);
        emailEnabledCheckBox.setSelected(pageSettings.emailEnabled);
        emailFromField.setText(pageSettings.from);
        smtpAuthCheckBox.setSelected(pageSettings.smtpAuth);
        smtpUsernameField.setText(pageSettings.smtpUser);
        // The SMTP checkbox drives these widgets through an ActionListener, which setSelected does
        // not fire. The enabled state of the username and password widgets has to be set here by
        // hand.
        smtpUsernameLabel.setEnabled(pageSettings.smtpAuth);
        smtpUsernameField.setEnabled(pageSettings.smtpAuth);
        smtpPasswordField.setText(pageSettings.smtpPass);
        smtpPasswordLabel.setEnabled(pageSettings.smtpAuth);
        smtpPasswordField.setEnabled(pageSettings.smtpAuth);
        smtpSslCheckBox.setSelected(pageSettings.smtpSsl);
        uploadDirField.setText(pageSettings.uploadDir);
        publishDebugCheckBox.setSelected(pageSettings.debugMode);
        emailPortField.setText(pageSettings.smtpPort);
        // Items are added to the combo without clearing it first.
        populateLanguages();
        updateSummary();
    }

    /**
     * Writes the widget values back into the object given to loadSettings. It performs no
     * validation and always returns true.
     */
    public final boolean saveSettings() {
        settings.adminEmail = emailField.getText();
        settings.serverIp = serverIpField.getText();
        settings.dbPath = dbNameField.getText();
        settings.writeToDb = writeToDbCheckBox.isSelected();
        settings.emailEnabled = emailEnabledCheckBox.isSelected();
        settings.from = emailFromField.getText();
        settings.smtpAuth = smtpAuthCheckBox.isSelected();
        settings.smtpUser = smtpUsernameField.getText();
        settings.smtpPass = smtpPasswordField.getText();
        settings.smtpSsl = smtpSslCheckBox.isSelected();
        settings.uploadDir = uploadDirField.getText();
        settings.debugMode = publishDebugCheckBox.isSelected();
        settings.smtpPort = emailPortField.getText();
        // Needs a selected language. With an empty combo getSelectedItem returns null, and this
        // line then throws NullPointerException.
        settings.language = ((LanguageOption) languageCombo.getSelectedItem()).localeCode;
        return true;
    }

    /**
     * The database checkbox toggles the database name and upload folder fields. The e-mail
     * checkbox toggles the address, sender, server and port fields. Labels and wizard buttons stay
     * enabled either way.
     */
    public final void itemStateChanged(ItemEvent itemEvent) {
        ItemSelectable item;
        if ((item = itemEvent.getItemSelectable()) == writeToDbCheckBox) {
            boolean selected = writeToDbCheckBox.isSelected();
            dbNameField.setEnabled(selected);
            uploadDirField.setEnabled(selected);
            return;
        }
        if (item == emailEnabledCheckBox) {
            boolean b = emailEnabledCheckBox.isSelected();
            emailField.setEnabled(b);
            emailFromField.setEnabled(b);
            serverIpField.setEnabled(b);
            emailPortField.setEnabled(b);
        }
    }

    public final String getDbName() {
        return dbNameField.getText();
    }

    /**
     * Creates all widgets, lays them out in three titled sections plus a save button, and wires
     * the listeners. It is called once from the constructor.
     */
    public final void buildLayout() {
        languageLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.selectlang"));
        // Right alignment makes labels sit flush against their fields.
        languageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        localeLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.selectlocale"));
        localeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        languageCombo = new JComboBox();
        languageCombo.setRenderer(new LanguageCellRenderer());
        publishDebugCheckBox = new JCheckBox(Globals.strings.getString("label.componentsettingspanel.publishInDebugMode"));
        uploadDirLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.uploaddir"));
        uploadDirField = new JTextField(15);
        // This button reuses the database wizard caption and opens the same wizard. It targets the
        // upload folder field instead and passes an extra true flag.
        JButton uploadDirButton = new JButton(Globals.strings.getString("generalsettings.button.dbwizard"));
        // These final copies let the anonymous listeners below capture them.
        final JDialog owner2 = owner;
        final JTextField uploadDirTarget = uploadDirField;
        uploadDirButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                // Centres the wizard over the owner: x = ownerX + (ownerWidth - dialogWidth) / 2,
                // e.g. 100 + (800 - 400) / 2 = 300. y is computed the same way. getSettings is
                // read at click time, so it sees whatever loadSettings last stored.
                DbWizardDialog dbWizardDialog;
                (dbWizardDialog = new DbWizardDialog(owner2, getSettings(ComponentSettingsPanel2.this), uploadDirTarget, true)).setLocation((int) owner2.getLocation().getX() + (int) (owner2.getSize().getWidth() - dbWizardDialog.getSize().getWidth()) / 2, (int) owner2.getLocation().getY() + (int) (owner2.getSize().getHeight() - dbWizardDialog.getSize().getHeight()) / 2);
                dbWizardDialog.setVisible(true);
            }
        });

        JLabel writeToDbLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.writetodb"));
        writeToDbCheckBox = new JCheckBox();
        // Registered before the setSelected(true) at the end of this method, so that call already
        // runs itemStateChanged once.
        writeToDbCheckBox.addItemListener(this);
        // Placeholder text until loadSettings calls updateSummary.
        summaryLabel = new JLabel("<undef>");
        dbNameField = new JTextField(15);
        // Wraps the existing border with 5 pixels of extra left padding inside the field.
        dbNameField.setBorder(BorderFactory.createCompoundBorder(dbNameField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        dbNameLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.dbname"));
        JButton dbButton = new JButton(Globals.strings.getString("generalsettings.button.dbwizard"));
        dbButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                DbWizardDialog dbWizardDialog;
                (dbWizardDialog = new DbWizardDialog(owner2, getSettings(ComponentSettingsPanel2.this), getDbNameField(ComponentSettingsPanel2.this))).setLocation((int) owner2.getLocation().getX() + (int) (owner2.getSize().getWidth() - dbWizardDialog.getSize().getWidth()) / 2, (int) owner2.getLocation().getY() + (int) (owner2.getSize().getHeight() - dbWizardDialog.getSize().getHeight()) / 2);
                dbWizardDialog.setVisible(true);
            }
        });
        serverIpLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.serverip"));
        serverIpField = new JTextField(15);
        serverIpField.setBorder(BorderFactory.createCompoundBorder(serverIpField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        emailEnabledCheckBox = new JCheckBox();
        emailEnabledCheckBox.addItemListener(this);
        emailField = new JTextField(15);
        emailField.setBorder(BorderFactory.createCompoundBorder(emailField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        emailPortLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.emailport"));
        emailPortLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        emailPortField = new JTextField(15);
        emailPortField.setBorder(BorderFactory.createCompoundBorder(emailPortField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        emailFromField = new JTextField(15);
        emailFromField.setBorder(BorderFactory.createCompoundBorder(emailFromField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        smtpAuthCheckBox = new JCheckBox(Globals.strings.getStringOrDefault("label.componentsettingspanel.smtpAuth", "smtp requires authentication"));
        // This is an ActionListener, not an ItemListener, so it runs only on user clicks or
        // doClick. That is why loadSettings repeats this enablement itself.
        smtpAuthCheckBox.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                getSmtpUsernameLabel(ComponentSettingsPanel2.this).setEnabled(getSmtpAuthCheckBox(ComponentSettingsPanel2.this).isSelected());
                getSmtpUsernameField(ComponentSettingsPanel2.this).setEnabled(getSmtpAuthCheckBox(ComponentSettingsPanel2.this).isSelected());
                getSmtpPasswordLabel(ComponentSettingsPanel2.this).setEnabled(getSmtpAuthCheckBox(ComponentSettingsPanel2.this).isSelected());
                getSmtpPasswordField(ComponentSettingsPanel2.this).setEnabled(getSmtpAuthCheckBox(ComponentSettingsPanel2.this).isSelected());
            }
        });
        smtpUsernameLabel = new JLabel(Globals.strings.getStringOrDefault("label.componentsettingspanel.smtpUsername", "Username:"));
        smtpUsernameField = new JTextField(15);
        smtpPasswordLabel = new JLabel(Globals.strings.getStringOrDefault("label.componentsettingspanel.smtpPassword", "Password:"));
        smtpPasswordField = new JTextField(15);
        smtpSslCheckBox = new JCheckBox(Globals.strings.getStringOrDefault("label.componentsettingspanel.smtpSSL", "smtp requires ssl"));
        setLayout(new GridBagLayout());
        JPanel scriptPanel;
        (scriptPanel = new JPanel()).setLayout(new GridBagLayout());
        scriptPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Globals.strings.getString("label.componentsettingspanel.scriptsettings")), BorderFactory.createEmptyBorder(5, 50, 5, 50)));
        // One constraints object is reused for every add. GridBagLayout copies the constraints
        // when a component is added, so later changes don't move components already placed. Every
        // field still keeps its last value for the next add, so gridwidth, fill, weights and
        // insets must be reset wherever a later cell needs something else.
        GridBagConstraints gridBagConstraints;
        (gridBagConstraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.0f;
        gridBagConstraints.weighty = 0.0f;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        scriptPanel.add(languageLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        scriptPanel.add(summaryLabel, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        // Empty filler in column 0 so the debug checkbox lines up in column 1 beneath the summary.
        scriptPanel.add(new JPanel(), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        scriptPanel.add(publishDebugCheckBox, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 0, 10, 5);
        scriptPanel.add(localeLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 10, 5);
        scriptPanel.add(languageCombo, gridBagConstraints);
        JPanel dbPanel;
        (dbPanel = new JPanel()).setLayout(new GridBagLayout());
        dbPanel.setBorder(BorderFactory.createTitledBorder(Globals.strings.getString("label.componentsettingspanel.dbsettings")));
        // Fill BOTH stays for every remaining add.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 10, 5);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        // The checkbox takes the label column and its caption goes in column 1, so it lines up
        // with the fields below.
        writeToDbCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        dbPanel.add(writeToDbCheckBox, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        dbPanel.add(writeToDbLabel, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        dbPanel.add(dbNameLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        dbPanel.add(dbNameField, gridBagConstraints);
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        dbPanel.add(dbButton, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        dbPanel.add(uploadDirLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        dbPanel.add(uploadDirField, gridBagConstraints);
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        dbPanel.add(uploadDirButton, gridBagConstraints);
        JPanel serverPanel;
        (serverPanel = new JPanel()).setLayout(new GridBagLayout());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        serverPanel.add(serverIpLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        serverPanel.add(serverIpField, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        serverPanel.add(emailPortLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        serverPanel.add(emailPortField, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        JLabel emailLabel;
        (emailLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.email"))).setHorizontalAlignment(SwingConstants.RIGHT);
        emailLabel.setToolTipText(Globals.strings.getStringOrDefault("tooltip.componentsettingspanel.email", "The site administrator e-mail address."));
        serverPanel.add(emailLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        serverPanel.add(emailField, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        JLabel emailFromLabel;
        (emailFromLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.emailfrom"))).setHorizontalAlignment(SwingConstants.RIGHT);
        emailFromLabel.setToolTipText(Globals.strings.getStringOrDefault("tooltip.componentsettingspanel.emailfrom", "The email/name that appears in the from for all emails sent by the site."));
        serverPanel.add(emailFromLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        serverPanel.add(emailFromField, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        JPanel smtpPanel;
        (smtpPanel = new JPanel()).setLayout(new GridBagLayout());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spans both columns; gridwidth goes back to 1 for the next row.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        smtpPanel.add(smtpAuthCheckBox, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        smtpPanel.add(smtpUsernameLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        smtpPanel.add(smtpUsernameField, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        smtpPanel.add(smtpPasswordLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        smtpPanel.add(smtpPasswordField, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        smtpPanel.add(smtpSslCheckBox, gridBagConstraints);
        JPanel emailPanel;
        (emailPanel = new JPanel()).setLayout(new GridBagLayout());
        emailPanel.setBorder(BorderFactory.createTitledBorder(Globals.strings.getString("label.componentsettingspanel.emailsettings")));
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Reset because the SSL checkbox left gridwidth at 2. Anchor PAGE_START keeps
        // both sub-panels top-aligned when their heights differ.
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        emailPanel.add(serverPanel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        emailPanel.add(smtpPanel, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // weightx 1 lets the three sections stretch to the panel width. weighty stays 0 so they
        // keep their preferred height.
        gridBagConstraints.weightx = 1.0f;
        gridBagConstraints.weighty = 0.0f;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        add(scriptPanel, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(dbPanel, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(emailPanel, gridBagConstraints);
        // Resolved once at build time and captured by the save-profile listener.
        String propertyFile = AssetProfiles.profilesPath("COMPONENT.PROPERTYFILE", Globals.strings);
        saveProfileButton = new JButton(Globals.strings.getString("label.saveprofile.buttontitle"));
        saveProfileButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                // On OK the widget values are copied into settings first, so the saved profile
                // holds what is on screen rather than the last loaded values.
                SaveProfileDialog saveProfileDialog;
                (saveProfileDialog = new SaveProfileDialog(owner2, propertyFile)).setLocationRelativeTo(owner2);
                if (saveProfileDialog.showDialog() == SaveProfileDialog.OK_OPTION) {
                    ComponentSettingsPanel2.this.saveSettings();
                    AssetProfiles.saveProfile(saveProfileDialog.getProfileName(), Globals.strings, getSettings(ComponentSettingsPanel2.this));
                    saveProfileDialog.dispose();
                }
            }
        });
        // Right alignment puts the save button at the right edge.
        JPanel buttonPanel;
        (buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT))).add(saveProfileButton);
        // A 1x1 filler with weighty 1 in row 3 takes all spare vertical space. This pushes the
        // sections to the top and the save button to the bottom.
        JPanel dummyPanel;
        (dummyPanel = new JPanel()).setPreferredSize(new Dimension(1, 1));
        dummyPanel.setMinimumSize(new Dimension(1, 1));
        dummyPanel.setMaximumSize(new Dimension(1, 1));
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0f;
        gridBagConstraints.weighty = 1.0f;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        add(dummyPanel, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weightx = 1.0f;
        gridBagConstraints.weighty = 0.0f;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        add(buttonPanel, gridBagConstraints);
        ComponentBinder.bind(this);
        // New checkboxes start unselected, so these calls change state and fire itemStateChanged.
        // The dependent fields end up enabled before any settings are loaded.
        writeToDbCheckBox.setSelected(true);
        emailEnabledCheckBox.setSelected(true);
    }

    /**
     * Builds the language list from keys label.language.N, with descriptions under
     * label.languagedescription.N. It then selects the entry whose locale code equals
     * settings.language.
     */
    private void populateLanguages() {
        int count = 0;
        languageCombo.removeAllItems();
        // Keep adding languages while a key for the next index exists.
        for (boolean cont = true; cont; ) {
            cont = false;
            // Each pass restarts the key enumeration, and the loop ends at the first missing
            // index. With keys for 0, 1 and 3, only 0 and 1 are added.
            Enumeration languages = Globals.strings.getKeys();
            while (languages.hasMoreElements()) {
                String key;
                if ((key = (String) languages.nextElement()).equals("label.language." + count)) {
                    languageCombo.addItem(new LanguageOption(this, Globals.strings.getString(key), Globals.strings.getString("label.languagedescription." + count)));
                    cont = true;
                    ++count;
                    break;
                }
            }
        }

        // With a null locale or no matching code, the combo keeps its default selection, the first
        // item added.
        if (settings.language != null) {
            for (int i = 0; i < languageCombo.getItemCount(); ++i) {
                if (settings.language.equals(((LanguageOption) languageCombo.getItemAt(i)).localeCode)) {
                    languageCombo.getModel().setSelectedItem(languageCombo.getItemAt(i));
                    break;
                }
            }
        }

    }

    private void updateSummary() {
        summaryLabel.setText(settings.getLanguageName());
    }

    /**
     * Static accessors through which the anonymous listeners reach private fields.
     */
    public static final PageSettings getSettings(ComponentSettingsPanel2 panel) {
        return panel.settings;
    }

    public static final JTextField getDbNameField(ComponentSettingsPanel2 panel) {
        return panel.dbNameField;
    }

    public static final JCheckBox getSmtpAuthCheckBox(ComponentSettingsPanel2 panel) {
        return panel.smtpAuthCheckBox;
    }

    public static final JLabel getSmtpUsernameLabel(ComponentSettingsPanel2 panel) {
        return panel.smtpUsernameLabel;
    }

    public static final JTextField getSmtpUsernameField(ComponentSettingsPanel2 panel) {
        return panel.smtpUsernameField;
    }

    public static final JLabel getSmtpPasswordLabel(ComponentSettingsPanel2 panel) {
        return panel.smtpPasswordLabel;
    }

    public static final JTextField getSmtpPasswordField(ComponentSettingsPanel2 panel) {
        return panel.smtpPasswordField;
    }

    /**
     * Renders a LanguageOption by its description. One label instance is reused for every cell,
     * and setOpaque(true) is needed for the background colours to be painted. A null value leaves
     * the previous text in place.
     */
    final class LanguageCellRenderer extends JLabel implements ListCellRenderer {
        public LanguageCellRenderer() {
            setOpaque(true);
        }

        public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value != null) {
                setText(((LanguageOption) value).description);
            }

            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            this.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            return this;
        }
    }
}
