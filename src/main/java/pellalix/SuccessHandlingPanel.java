package pellalix;

import com.almenix.nfx.sitebrowser.SiteBrowser;
import com.almenix.nfc.api.DNode;
import com.almenix.nfx.util.ComponentExceptionHandler;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public final class SuccessHandlingPanel
    extends JPanel
{    

    public SuccessHandlingPanel()
    {
        initUi();
    }


    /**
     * Replaces the border that initUi sets.
     */
    public final void setPanelTitle(String title)
    {
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(title), 
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    }

    public final void setSuccessText(String text)
    {
        successLabel.setText(text);
    }

    public final int addSelectedAsset()
    {
        // Uses Globals.assetManager, which must be set.
        return Globals.assetManager.AddAsset(browser.getSelectedNode());
    }


    public final void initUi()
    {
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(Globals.strings.getString("label.successhandlingpanel.successhandling")), 
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));                    
        successLabel = new JLabel(Globals.strings.getString("label.successhandlingpanel.incaseofsuccess"));
        successLabel.setAlignmentX(LEFT_ALIGNMENT);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));        
        add(successLabel);
        add(Box.createRigidArea(new Dimension(0, 5)));
        // If the site browser cannot be created, the error is dropped; the tree pane is then not
        // added and browser stays null.
        ComponentExceptionHandler handler = new ComponentExceptionHandler(null);
        try
        {
            browser = new SiteBrowser("", Globals.baseUrl, handler);
            JScrollPane pane = new JScrollPane(browser.getTree());
            pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            pane.setMinimumSize(new Dimension(100, 200));
            pane.setPreferredSize(new Dimension(100, 200));
            pane.setAlignmentX(LEFT_ALIGNMENT);
            add(pane);        
        }
        catch (com.almenix.nfx.util.InternalError e)
        {
        }
        catch (Throwable e)
        {
        }
        ComponentBinder.bind(this);
    }
    
    
    public final void selectSavedNode()
    {
        try
        {              
            // getRowCount is read on each pass because expanding a row adds rows, so nested nodes
            // also get expanded.
            for (int i = 0; i < browser.getTree().getRowCount(); i++)       
        	    browser.getTree().expandRow(i);
            int count = browser.getTree().getRowCount();
            // -1 means no saved asset, and the tree is then only expanded.
            if (selectedAssetId != -1) 
            {
                for (int row = 0; row < count; row++) 		                        
                {
                    TreePath path = browser.getTree().getPathForRow(row);
                    // Every node on each path is converted to an asset id and compared, ancestors
                    // included.
                    for (int j = 0; j < path.getPathCount(); j++) 
                    {             
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getPathComponent(j) ;
                        DNode dnode= (DNode)node.getUserObject();
                        int assetId = Globals.assetManager.AddAsset(dnode);        
                        if (selectedAssetId == assetId) 
                        {                    
                            browser.getTree().scrollRowToVisible(row);                
                            browser.getTree().clearSelection();
                            browser.getTree().addSelectionRow(row);
                            // Setting row to count ends the outer loop once the break leaves the
                            // inner one.
                            row = count;
                            break;
                        }
                    }	 
                }
            }
        }
        catch (Throwable e)
        {
        } 
    }
    

    public JLabel successLabel;
    public int selectedAssetId;    
    private SiteBrowser browser;
}
