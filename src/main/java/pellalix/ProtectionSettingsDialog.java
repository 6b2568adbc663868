package pellalix;

import java.awt.HeadlessException;

import javax.swing.JFrame;

/**
 * Dialog with four tabs: fields, access control, unauthorized-access handling and general
 * settings.
 */
public final class ProtectionSettingsDialog
    extends SettingsDialog 
    implements Validatable
{

    public ProtectionSettingsDialog(
        JFrame parent, 
        String title, 
        FormDefinition state, 
        PageSettings pageSettings,
        String pageName
    )
        throws HeadlessException
    {
        super(parent, title);
        this.state = state;
        pageContext = pageSettings;        
        buildLayout();
    }

    public final  void buildLayout()
    {
        // The panels are created and filled before the tabs are added. Each panel's state is set
        // before selectSavedNode and loadState read it.
        super.buildLayout();
        fieldsPanel = new FieldsPanel(this, state);
        accessPanel = new AccessControlPanel();        
        generalPanel = new ComponentSettingsPanel(this);
        successHandlingPanel = new SuccessHandlingPanel();
        // The success-handling panel is reused here with other texts and bound to
        // unauthorizedAssetId instead of a success page.
        successHandlingPanel.setPanelTitle(Globals.strings.getString("label.successhandlingpanel.unauthorizedhandling"));
        successHandlingPanel.setSuccessText(Globals.strings.getString("label.successhandlingpanel.incaseofunauthorizedaccess"));
        successHandlingPanel.selectedAssetId = state.unauthorizedAssetId;
        successHandlingPanel.selectSavedNode();
        localizeElements(state);
        fieldsPanel.loadFields();
        fieldsPanel.setOwner(this);
        accessPanel.loadState(state);
        generalPanel.loadSettings(pageContext);
        tabbedPane.addTab(Globals.strings.getString("label.menu.field"), fieldsPanel);
        tabbedPane.addTab(Globals.strings.getString("label.menu.page"), accessPanel);
        tabbedPane.addTab(Globals.strings.getString("label.menu.accessdeniedsettings"), successHandlingPanel);
        tabbedPane.addTab(Globals.strings.getString("label.menu.generalsettings"), generalPanel);
        setContentPane(mainPanel);
        pack();
    }

    public final boolean isValidInput()
    {
         // Saves run in order and stop at the first failure, so later panels are not saved.
         // unauthorizedAssetId changes only when all other saves succeed.
         if (fieldsPanel.saveFields() && 
             accessPanel.saveState() && 
             generalPanel.saveSettings() && 
             saveState())
         {
             return true;
         }
         return false;
    }

    public final boolean saveState()
    {
        // Always returns true; the stored id is whatever AddAsset returns for the selected node.
        state.unauthorizedAssetId = successHandlingPanel.addSelectedAsset();
        return true;
    }


    public FormDefinition state;
    public PageSettings pageContext;
    private AccessControlPanel accessPanel;
    private ComponentSettingsPanel generalPanel;
    private SuccessHandlingPanel successHandlingPanel;
}
