package pellalix;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public final class AccessControlPanel
    extends JPanel
{    
    public AccessControlPanel()
    {
        initUi();
    }

    
    // access modes: 0 = none, 1 = error mark, 2 = error list, 4 = both
    public final void loadState(FormDefinition state)
    {
        this.state = state;
        // The error-mark options are enabled only for modes 1 and 4.
        boolean showErrorMark = (this.state.accessMode == 1) || (this.state.accessMode == 4);
        settingsPanel.setErrorMarkShown(showErrorMark);
        settingsPanel.setErrorListShown((this.state.accessMode == 2) || (this.state.accessMode == 4));
        settingsPanel.errorMarkAssetId = this.state.errorMarkAssetId;
        settingsPanel.setOptionsEnabled(showErrorMark);
        successPanel.selectedAssetId = this.state.successAssetId;
        successPanel.selectSavedNode();
    }


    public final boolean saveState()
    {
        state.successAssetId = successPanel.addSelectedAsset();
        state.errorMarkAssetId = settingsPanel.errorMarkAssetId;
        // Both checked gives 4, error mark only 1, error list only 2, neither 0.
        state.accessMode = (settingsPanel.isErrorMarkShown() && settingsPanel.isErrorListShown()) 
                           ? 4  
                           : (settingsPanel.isErrorMarkShown()) ? 1   
                           : (settingsPanel.isErrorListShown()) ? 2
                           : 0;            
        return true;
    }

    
    private final void initUi()
    {        
        settingsPanel = new AccessSettingsPanel();
        successPanel = new SuccessHandlingPanel();
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 0, 0, 0);
        c.gridx = 0;
        c.gridy = 0;
        // Both panels stretch across the width. Only the success panel has weighty set, so it
        // takes all extra height.
        c.weightx = 1.0 ;
        add(settingsPanel, c);
        c.gridx = 0;
        c.gridy = 1;
        c.weighty = 1.0;
        add(successPanel, c);
    }
        

    private AccessSettingsPanel settingsPanel;
    private SuccessHandlingPanel successPanel;
    private FormDefinition state;
}
