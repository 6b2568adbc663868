/*
 * A Swing panel that edits a shared PageSettings object: language display and locale choice, debug
 * mode, database path, and SMTP server, sender and authentication fields. buildUi creates and lays
 * out every component once, from the constructor. loadSettings then copies a PageSettings into the
 * widgets and keeps a reference to it, and saveSettings writes the widget values back into that
 * same object. loadSettings must run before saveSettings or either button is used, because they
 * read the stored settings. Anonymous listeners reach private fields through the static accessors
 * at the end of the class, and the nested renderer shows locale entries by their description.
 */
package pellalix;

import com.almenix.nfc.api.DMessageBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public final class ComponentSettingsPanel extends javax.swing.JPanel
{
  private JLabel languageLabel;
  private JLabel currentLanguageLabel;
  private JLabel localeLabel;
  private JComboBox localeCombo;
  private JCheckBox debugModeCheck;
  private JButton saveProfileButton;
  private JLabel dbPathLabel;
  private JTextField dbPathField;
  private JLabel serverIpLabel;
  private JTextField serverIpField;
  private JLabel smtpPortLabel;
  private JTextField smtpPortField;
  private JLabel adminEmailLabel;
  private JTextField adminEmailField;
  private JTextField fromField;
  private JLabel fromLabel;
  /**
   * Parent for the database wizard and save-profile dialogs; the wizard is also centred over it.
   */
  private JDialog ownerDialog;
  private JLabel smtpUserLabel;
  private JLabel smtpPassLabel;
  private JTextField smtpUserField;
  private JTextField smtpPassField;
  private JCheckBox smtpAuthCheck;
  private JCheckBox smtpSslCheck;
  /**
   * Set by loadSettings and shared with the caller: saveSettings changes this object in place
   * rather than returning a copy, and both button handlers read it through getSettings. It stays
   * null until loadSettings runs.
   */
  private PageSettings settings;

  /**
   * All components are built here, so loadSettings may be called right after construction.
   */
  public ComponentSettingsPanel(JDialog ownerDialog)
  {
    this.ownerDialog = ownerDialog;
    buildUi();
  }

  public final void loadSettings(PageSettings settings)
  {
    // The reference is stored before populateLanguages runs, because that method reads
    // settings.language to pick the combo selection.
    this.settings = settings;
    adminEmailField.setText(settings.adminEmail);
    serverIpField.setText(settings.serverIp);
    smtpPortField.setText(settings.smtpPort); 
    dbPathField.setText(settings.dbPath);
    fromField.setText(settings.from);
    debugModeCheck.setSelected(settings.debugMode);
    currentLanguageLabel.setText(settings.getLanguageName());
    populateLanguages();

    // setSelected fires no ActionEvent, so the enablement the smtpAuthCheck listener applies on
    // clicks is repeated here by hand for the initial state.
    smtpAuthCheck.setSelected(settings.smtpAuth);
    smtpUserField.setText(settings.smtpUser);
        
    smtpUserLabel.setEnabled(settings.smtpAuth);
    smtpUserField.setEnabled(settings.smtpAuth);
    
    smtpPassField.setText(settings.smtpPass);
    smtpPassLabel.setEnabled(settings.smtpAuth);
    smtpPassField.setEnabled(settings.smtpAuth);

    smtpSslCheck.setSelected(settings.smtpSsl);
  }
  /**
   * Copies every widget back into the stored settings and always returns true, fitting the boolean
   * chain in SecurityConfigDialog.isValidInput. It needs loadSettings to have run and the locale
   * combo to hold a selection; with settings or the selected item null, it throws a
   * NullPointerException.
   */
  public final boolean saveSettings()
  {
    settings.adminEmail = adminEmailField.getText();
    settings.serverIp = serverIpField.getText();
    settings.smtpPort = smtpPortField.getText();
    settings.dbPath = dbPathField.getText();
    settings.from = fromField.getText();
    settings.debugMode = debugModeCheck.isSelected();
    // Only the languageName of the chosen LanguageOption is stored; its description is display
    // text only.
    settings.language = ((LanguageOption)localeCombo.getSelectedItem()).languageName;

    settings.smtpAuth = smtpAuthCheck.isSelected();
    // User and password are copied even when authentication is unticked and their fields are
    // disabled, so earlier values stay in settings.
    settings.smtpUser = smtpUserField.getText();
    settings.smtpPass = smtpPassField.getText();
    settings.smtpSsl = smtpSslCheck.isSelected();
    
    return true;
  }

  /**
   * Returns the field text as currently typed, which can differ from settings.dbPath until
   * saveSettings runs.
   */
  public final String getDbPath()
  {
    return dbPathField.getText();
  }

  /**
   * Any Throwable raised while building is shown in a warning box instead of propagating, which
   * leaves the panel partly built. ComponentBinder.bind still runs afterwards because it sits
   * outside the try.
   */
  public final void buildUi()
  {
    JPanel languagePanel;
    JPanel databasePanel;
    JPanel smtpPanel;
    try
    {
      languageLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.selectlang"));
      languageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      // Placeholder text, replaced by the settings' language name in loadSettings.
      currentLanguageLabel = new JLabel("<undef>");
      localeLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.selectlocale"));
      localeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      // Filled by populateLanguages with LanguageOption items, which the renderer below shows by
      // description.
      localeCombo = new JComboBox();
      LanguageCellRenderer renderer = new LanguageCellRenderer();
      localeCombo.setRenderer(renderer);
      debugModeCheck = new JCheckBox(Globals.strings.getString("label.componentsettingspanel.debugMode"), false);
      
      dbPathLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.pathtodb"));
      dbPathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      dbPathField = new JTextField(20);
      JButton dbWizardButton = new JButton(Globals.strings.getString("generalsettings.button.dbwizard"));
      // Copied into final locals so the anonymous listeners below can capture them.
      final JDialog owner = ownerDialog;
      final JTextField dbPathInput = dbPathField;
      dbWizardButton.addActionListener(new ActionListener()
      {
        public final void actionPerformed(ActionEvent event)
        {
          // The wizard receives the shared settings object and the path text field itself, not
          // their current values.
          DbWizardDialog wizardDialog = new DbWizardDialog(owner,ComponentSettingsPanel.getSettings(ComponentSettingsPanel.this),dbPathInput);

          // Centres the wizard over the owner with x = ownerX + (ownerWidth - wizardWidth) / 2.
          // For example, an owner at x 100 that is 800 wide and a 400-wide wizard give 100 + 200 =
          // 300; y is worked out the same way from the heights.
          wizardDialog.setLocation((int)owner.getLocation().getX() + (int)(owner.getSize().getWidth()-wizardDialog.getSize().getWidth())/2,
            (int)owner.getLocation().getY() + (int)(owner.getSize().getHeight()-wizardDialog.getSize().getHeight())/2);

          wizardDialog.setVisible(true);
        }
      });
      
      serverIpLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.serverip"));
      serverIpLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      serverIpField = new JTextField(20);

      smtpPortLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.smtpPort"));
      smtpPortLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      smtpPortField = new JTextField(20);
      
      adminEmailLabel = new JLabel(Globals.strings.getString("label.componentsettingspanel.admemail"));
      adminEmailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      adminEmailField = new JTextField(20);

      fromField = new JTextField(20);
      fromLabel = new JLabel(Globals.strings.getString(("label.componentsettingspanel.from")));
      fromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      smtpAuthCheck = new JCheckBox(Globals.strings.getStringOrDefault("label.componentsettingspanel.smtpAuth",
        "smtp requires authentication"));
      // The listener fetches the user and password widgets through the static accessors at click
      // time, so it works even though those widgets are created only after it is registered. Each
      // of them is enabled exactly when the box is ticked.
      smtpAuthCheck.addActionListener(new ActionListener()
      {
        public final void actionPerformed(ActionEvent e)
        {
          ComponentSettingsPanel.getSmtpUserLabel(ComponentSettingsPanel.this).setEnabled(getSmtpAuthCheck(ComponentSettingsPanel.this).isSelected());
          ComponentSettingsPanel.getSmtpUserField(ComponentSettingsPanel.this).setEnabled(getSmtpAuthCheck(ComponentSettingsPanel.this).isSelected());
          ComponentSettingsPanel.getSmtpPassLabel(ComponentSettingsPanel.this).setEnabled(getSmtpAuthCheck(ComponentSettingsPanel.this).isSelected());
          ComponentSettingsPanel.getSmtpPassField(ComponentSettingsPanel.this).setEnabled(getSmtpAuthCheck(ComponentSettingsPanel.this).isSelected());
        }
      });
      smtpUserLabel = new JLabel(Globals.strings.getStringOrDefault("label.componentsettingspanel.smtpUsername",
        "Username:"));
      smtpUserField = new JTextField(15);
      smtpPassLabel = new JLabel(Globals.strings.getStringOrDefault("label.componentsettingspanel.smtpPassword",
        "Password:"));
      // A JPasswordField masks input; it is held in a JTextField field, and getText still returns
      // its contents.
      smtpPassField = new JPasswordField(15);
      smtpSslCheck = new JCheckBox(Globals.strings.getStringOrDefault("label.componentsettingspanel.smtpSSL",
        "smtp requires ssl")); 
        
      // This constraints object is reused for the language and database panels, so the fill,
      // anchor and weights set here carry into every later add unless overwritten.
      GridBagConstraints main = new GridBagConstraints();
      languagePanel = new JPanel();
      languagePanel.setLayout(new GridBagLayout());
      languagePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Globals.strings.getString("label.componentsettingspanel.Script")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

      main.fill = GridBagConstraints.HORIZONTAL;
      main.anchor = GridBagConstraints.WEST;
      
      main.gridx = 0;
      main.gridy = 0;
      main.weightx = 0;
      main.weighty = 0;
      // Label cells get a 5-pixel right inset that separates them from the value column; every row
      // gets 5 pixels below.
      main.insets = new java.awt.Insets(0, 0, 5, 5);
      
      languagePanel.add(languageLabel, main);

      main.gridx = 1;
      main.gridy = 0;
      main.insets = new java.awt.Insets(0, 0, 5, 0);
      languagePanel.add(currentLanguageLabel, main);
      
      main.gridx = 0;
      main.gridy = 1;
      main.insets = new java.awt.Insets(0, 0, 5, 0);
      // An empty panel fills the label column in row 1 so the debug checkbox lines up with the
      // value column.
      languagePanel.add(new JPanel(), main);

      main.gridx = 1;
      main.gridy = 1;
      main.insets = new java.awt.Insets(0, 0, 5, 0);
      languagePanel.add(debugModeCheck, main);
      
      main.gridx = 0;
      main.gridy = 2;
      main.insets = new java.awt.Insets(0, 0, 5, 5);
      languagePanel.add(localeLabel, main);

      main.gridx = 1;
      main.gridy = 2;
      main.insets = new java.awt.Insets(0, 0, 5, 0);
      languagePanel.add(localeCombo, main);

      databasePanel = new JPanel();
      databasePanel.setLayout(new GridBagLayout());
      databasePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Globals.strings.getString("label.componentsettingspanel.databaseSettings")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

      main.gridx = 0;
      main.gridy = 0;
      main.insets = new java.awt.Insets(0, 0, 10, 5);
      databasePanel.add(dbPathLabel, main);

      main.gridx = 1;
      main.gridy = 0;
      main.insets = new java.awt.Insets(0, 0, 10, 0);
      databasePanel.add(dbPathField, main);

      main.gridx = 2;
      main.gridy = 0;
      main.insets = new java.awt.Insets(0, 0, 10, 0);
      databasePanel.add(dbWizardButton, main);     
      
      // In the authentication sub-panel, both checkboxes span the two columns (gridwidth 2), while
      // the user and password rows put right-aligned labels in column 0 and left-aligned fields in
      // column 1.
      JPanel authPanel = new JPanel();
      authPanel.setLayout(new GridBagLayout());
      GridBagConstraints authPanelConstraints = new GridBagConstraints();
      authPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
      authPanelConstraints.anchor = GridBagConstraints.WEST;
      authPanelConstraints.gridx = 0;
      authPanelConstraints.gridy = 0;
      authPanelConstraints.gridwidth = 2;
      authPanelConstraints.anchor = GridBagConstraints.PAGE_START;
      authPanelConstraints.insets = new Insets(0, 5, 5, 5);
      authPanel.add(smtpAuthCheck, authPanelConstraints);
      authPanelConstraints.gridx = 0;
      authPanelConstraints.gridy = 1;
      authPanelConstraints.gridwidth = 1;
      authPanelConstraints.anchor = GridBagConstraints.LINE_END;
      authPanel.add(smtpUserLabel, authPanelConstraints);
      authPanelConstraints.gridx = 1;
      authPanelConstraints.gridy = 1;
      authPanelConstraints.anchor = GridBagConstraints.LINE_START;
      authPanel.add(smtpUserField, authPanelConstraints);
      authPanelConstraints.gridx = 0;
      authPanelConstraints.gridy = 2;
      authPanelConstraints.anchor = GridBagConstraints.LINE_END;
      authPanel.add(smtpPassLabel, authPanelConstraints);
      authPanelConstraints.gridx = 1;
      authPanelConstraints.gridy = 2;
      authPanelConstraints.anchor = GridBagConstraints.LINE_START;
      authPanel.add(smtpPassField, authPanelConstraints);
      authPanelConstraints.gridx = 0;
      authPanelConstraints.gridy = 3;
      authPanelConstraints.gridwidth = 2;
      authPanelConstraints.anchor = GridBagConstraints.LINE_START;
      authPanel.add(smtpSslCheck, authPanelConstraints);

      // Left-hand grid of server, port, admin email and sender rows, each a label in column 0 with
      // a right inset and a field in column 1.
      JPanel mainPanel = new JPanel();
      mainPanel.setLayout(new GridBagLayout());
      GridBagConstraints mainPanelConstraints = new GridBagConstraints();
      mainPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
      mainPanelConstraints.anchor = GridBagConstraints.WEST;
      mainPanelConstraints.gridx = 0;
      mainPanelConstraints.gridy = 0;
      mainPanelConstraints.insets = new Insets(0, 0, 10, 5);
      mainPanel.add(serverIpLabel, mainPanelConstraints);
      mainPanelConstraints.gridx = 1;
      mainPanelConstraints.gridy = 0;
      mainPanelConstraints.insets = new Insets(0, 0, 10, 0);
      mainPanel.add(serverIpField, mainPanelConstraints);
      mainPanelConstraints.gridx = 0;
      mainPanelConstraints.gridy = 1;
      mainPanelConstraints.insets = new Insets(0, 0, 10, 5);
      mainPanel.add(smtpPortLabel, mainPanelConstraints);
      mainPanelConstraints.gridx = 1;
      mainPanelConstraints.gridy = 1;
      mainPanelConstraints.insets = new Insets(0, 0, 10, 0);
      mainPanel.add(smtpPortField, mainPanelConstraints);
      mainPanelConstraints.gridx = 0;
      mainPanelConstraints.gridy = 2;
      mainPanelConstraints.insets = new Insets(0, 0, 10, 5);
      mainPanel.add(adminEmailLabel, mainPanelConstraints);
      mainPanelConstraints.gridx = 1;
      mainPanelConstraints.gridy = 2;
      mainPanelConstraints.insets = new Insets(0, 0, 10, 0);
      mainPanel.add(adminEmailField, mainPanelConstraints);
      mainPanelConstraints.gridx = 0;
      mainPanelConstraints.gridy = 3;
      mainPanelConstraints.insets = new Insets(0, 0, 10, 5);
      mainPanel.add(fromLabel, mainPanelConstraints);
      mainPanelConstraints.gridx = 1;
      mainPanelConstraints.gridy = 3;
      mainPanelConstraints.insets = new Insets(0, 0, 10, 0);
      mainPanel.add(fromField, mainPanelConstraints);
      
      smtpPanel = new JPanel();
      smtpPanel.setLayout(new GridBagLayout());
      smtpPanel.setBorder(BorderFactory.createTitledBorder(Globals.strings.getString("label.componentsettingspanel.stmpsettings")));
      
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.anchor = GridBagConstraints.PAGE_START;
      constraints.insets = new Insets(0, 0, 0, 10);
      // The two halves sit side by side, top-aligned by PAGE_START; the 10-pixel insets on their
      // facing sides leave a 20-pixel gap between them.
      smtpPanel.add(mainPanel, constraints);
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.anchor = GridBagConstraints.PAGE_START;
      constraints.insets = new Insets(0, 10, 0, 0);
      smtpPanel.add(authPanel, constraints);
      
      // From here on the constraints object is reused for the outer layout and keeps the
      // HORIZONTAL fill and PAGE_START anchor from the SMTP sub-layout; weightx 1 lets each
      // section stretch to the panel width.
      setLayout(new GridBagLayout());

      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 1;
      constraints.weighty = 0;
      constraints.insets = new java.awt.Insets(0, 5, 0, 5);
      add(languagePanel, constraints);

      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.insets = new java.awt.Insets(5, 5, 0, 5);
      add(databasePanel, constraints);      
      
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.insets = new java.awt.Insets(5, 5, 0, 5);
      add(smtpPanel, constraints);      

      // A 1x1 spacer in row 3 with both weights 1 and fill BOTH takes all spare height, which
      // keeps the three sections at the top and pushes the button row to the bottom.
      JPanel pspacer = new JPanel();
      pspacer.setPreferredSize(new Dimension(1,1));
      pspacer.setMinimumSize(new Dimension(1,1));
      pspacer.setMaximumSize(new Dimension(1,1));

      constraints.gridx = 0;
      constraints.gridy = 3;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1;
      constraints.weighty = 1;
      constraints.insets = new java.awt.Insets(0, 0, 0, 0);
      add(pspacer, constraints);
      
      // The profile file path is resolved once, when the panel is built, and captured by the
      // listener.
      final String propertyFile = AssetProfiles.profilesPath("COMPONENT.PROPERTYFILE", Globals.strings);
      saveProfileButton = new JButton(Globals.strings.getString("label.saveprofile.buttontitle"));
      saveProfileButton.addActionListener(new ActionListener()
      {
        public final void actionPerformed(ActionEvent evt)
        {    
          SaveProfileDialog profileDialog = new SaveProfileDialog(owner, propertyFile);
          profileDialog.setLocationRelativeTo(owner);
          int option = profileDialog.showDialog();
          if(option == SaveProfileDialog.OK_OPTION)
          {
            // Widget values are written into settings first, so the saved profile holds what is on
            // screen now and not what was last loaded.
            saveSettings();
            AssetProfiles.saveProfile(profileDialog.getProfileName(), Globals.strings, getSettings(ComponentSettingsPanel.this));
            profileDialog.dispose();
          }         
        }
      });
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(saveProfileButton);
      
      constraints.gridx = 0;
      constraints.gridy = 4;
      // Weights go back to 0 so the button row takes only its preferred height and the spacer
      // above keeps the slack.
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.insets = new java.awt.Insets(0, 5, 0, 5);
      add(buttonPanel, constraints);

    }
    catch(Throwable ex)
    {
      new DMessageBox().Warning(" error " + ex);
    }
    ComponentBinder.bind(this);
  }
  /**
   * Collects languages from consecutive keys label.language.0, label.language.1 and so on, each
   * paired with label.languagedescription.N, by rescanning all keys once per index. It stops at
   * the first missing index, so with keys for 0, 1 and 3 only 0 and 1 are added.
   */
  private final void populateLanguages()
  {
    boolean foundLanguage = true;
    int offset = 0;
    // Clearing first keeps repeated loadSettings calls from adding the entries twice.
    localeCombo.removeAllItems();

    while(foundLanguage)
    {
      foundLanguage = false;
      for(Enumeration enumeration = Globals.strings.getKeys(); 
          enumeration.hasMoreElements(); )
      {
        String key = (String)enumeration.nextElement();
        if(key.equals("label.language." + offset))
        {
          foundLanguage = true;
          localeCombo.addItem(new LanguageOption(this, Globals.strings.getString(key), Globals.strings.getString("label.languagedescription." + offset)));
          offset++;
          break;
        }
      }
    }
    // Selects the entry whose languageName equals the saved language; when that is null or matches
    // nothing, the combo keeps whatever selection adding the items left.
    if(settings.language != null)
    {
      for(int offset2=0;offset2<localeCombo.getItemCount();offset2++)
      {
        if(settings.language.equals(((LanguageOption)localeCombo.getItemAt(offset2)).languageName))
        {
          localeCombo.getModel().setSelectedItem(localeCombo.getItemAt(offset2));
          break;
        }
      }
    }
  }
  /**
   * One label instance is reused for every cell. setOpaque(true) is needed because a JLabel is
   * transparent by default and would not paint the background colours set below.
   */
  final class LanguageCellRenderer extends JLabel implements ListCellRenderer
  {

    public LanguageCellRenderer()
    {
      setOpaque(true);
    }
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      // A null value, as in an empty combo, leaves the text from the previous render in place.
      if(value != null)
      {
        setText(((LanguageOption)value).languageDescription);
      }

      setBackground(isSelected ? new Color(0, 35, 105) : Color.white);
      setForeground(isSelected ? Color.white : Color.black);
      return this;
    }
  }
  /**
   * Static accessors the anonymous listeners use to read private state; they return the live
   * components and the shared settings, not copies.
   */
  public static final PageSettings getSettings(ComponentSettingsPanel panel)
  {
    return panel.settings;
  }
  public static final JCheckBox getSmtpAuthCheck(ComponentSettingsPanel panel)
  {
    return panel.smtpAuthCheck;
  }
  public static final JLabel getSmtpUserLabel(ComponentSettingsPanel panel)
  {
    return panel.smtpUserLabel;
  }
  public static final JTextField getSmtpUserField(ComponentSettingsPanel panel)
  {
    return panel.smtpUserField;  
  }
  public static final JLabel getSmtpPassLabel(ComponentSettingsPanel panel)
  {
    return panel.smtpPassLabel;
  }
  public static final JTextField getSmtpPassField(ComponentSettingsPanel panel)
  {
    return panel.smtpPassField;  
  }
}
