/*
 * A settings dialog with three tabs for one SecureBean and one PageSettings: security and
 * user-type restrictions stacked on the first tab, the page shown on denied access on the second,
 * and the general ComponentSettingsPanel on the third. The constructor stores the bean and
 * settings before buildLayout, which loads every panel from them. isValidInput saves the panels
 * back into those same objects in a fixed order.
 */
package pellalix;

import com.almenix.nfxcomp.pellalix.bean.SecureBean;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.JPanel;

public final class SecurityConfigDialog extends SettingsDialog
{
  private ComponentSettingsPanel generalPanel;
  private SuccessHandlingPanel deniedPanel;
  private SecureSettingsPanel securityPanel;
  private UserTypesPanel userTypesPanel;
  private PageSettings settings;
  private SecureBean secureBean;

  public SecurityConfigDialog(JFrame owner, String title, SecureBean secureBean, PageSettings settings, String currentFormId) throws HeadlessException
  {
    super(owner, title);
    this.secureBean = secureBean;
    this.settings = settings;
    buildLayout();
  }
  public final void buildLayout()
  {

    // super.buildLayout() runs first; the inherited tabbedPane and mainPanel are used further
    // down.
    super.buildLayout();
    securityPanel = new SecureSettingsPanel();
    securityPanel.load(secureBean);
    userTypesPanel = new UserTypesPanel();
    userTypesPanel.loadBean(secureBean);
    // This dialog becomes the owner of the panel's wizard and save-profile dialogs, and the
    // panel's loadSettings call follows its construction.
    generalPanel = new ComponentSettingsPanel(this);
    generalPanel.loadSettings(settings);
    deniedPanel = new SuccessHandlingPanel();
    deniedPanel.setPanelTitle(Globals.strings.getString("label.successhandlingpanel.unauthorizedhandling"));
    deniedPanel.setSuccessText(Globals.strings.getString("label.successhandlingpanel.incaseofunauthorizedaccess"));
    // The denied tab's selected asset is kept in secureBean.accessDeniedPage; saveDeniedSettings writes
    // it back there.
    deniedPanel.selectedAssetId = secureBean.accessDeniedPage;
    deniedPanel.selectSavedNode();
    
    JPanel containerPanel = new JPanel();
    containerPanel.setLayout(new GridBagLayout());
    GridBagConstraints mainConstraints = new GridBagConstraints();
    mainConstraints.anchor = GridBagConstraints.LINE_START;
    mainConstraints.fill = GridBagConstraints.HORIZONTAL;

    mainConstraints.gridx = 0;
    mainConstraints.gridy = 0;
    mainConstraints.weightx = 1;
    mainConstraints.weighty = 0;
    mainConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
    containerPanel.add(securityPanel, mainConstraints);

    mainConstraints.gridx = 0;
    mainConstraints.gridy = 1;
    mainConstraints.weightx = 1;
    mainConstraints.weighty = 0;
    mainConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
    containerPanel.add(userTypesPanel, mainConstraints);

    mainConstraints.gridx = 0;
    mainConstraints.gridy = 2;
    mainConstraints.weightx = 1;
    mainConstraints.weighty = 1;
    // A zero-inset filler row with weighty 1 and fill BOTH takes the spare height, so both panels
    // stay at the top of the tab.
    mainConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
    mainConstraints.fill = GridBagConstraints.BOTH;
    containerPanel.add(new JPanel(), mainConstraints);     
    
    tabbedPane.addTab(Globals.strings.getString("label.menu.security"), containerPanel);
    tabbedPane.addTab(Globals.strings.getString("label.menu.accessdeniedsettings"), deniedPanel);
    tabbedPane.addTab(Globals.strings.getString("label.menu.generalsettings"), generalPanel);

    setContentPane(mainPanel);
    pack();
  }
  /**
   * Always returns true, so it never stops the save chain in isValidInput.
   */
  public final boolean saveDeniedSettings()
  {
    secureBean.accessDeniedPage = deniedPanel.addSelectedAsset();
    return true;
  }
  /**
   * The && chain short-circuits: saving stops at the first step that returns false, and the steps
   * before it have already written into secureBean or settings. Of the four,
   * userTypesPanel.saveBean, generalPanel.saveSettings and saveDeniedSettings always return true,
   * so only securityPanel.save can stop the chain.
   */
  public final boolean isValidInput()
  {
    return( 
      securityPanel.save() &&
      userTypesPanel.saveBean() &&
      generalPanel.saveSettings() &&
      saveDeniedSettings());
  }
}
