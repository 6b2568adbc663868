package pellalix;

import com.almenix.nfc.api.DAssetManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;

import org.apache.ecs.html.Form;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

/**
 * Page element that keeps its form state in pageState and tracks the asset ids of the success page
 * and the error mark image.
 */
public abstract class AssetPageElement 
    extends ModuleBase 
{

    public AssetPageElement(String assetName)
    {
        super(assetName);
        pageState = new FormDefinition();
    }


   
    /**
     * -1 means no success page is chosen. The success asset is copied only when one is set and the
     * base paste succeeded.
     */
    public final boolean onPaste()
    {
        if (super.onPaste())
        {
            if (pageState.successAssetId != -1)
                assetManager.CopyAsset(pageState.successAssetId);
            return true;
        }
        return false;
    }

    /**
     * Stores the asset manager and page id. writeProperties reads both, so it needs this call to
     * have run first.
     */
    public final void onPublish(DAssetManager assetManager, int currentAssetId)
    {
        super.onPublish(assetManager, currentAssetId);
        this.assetManager = assetManager;
        pageIndex = currentAssetId;
   }


    /*
     *  load an image that displays an error mark when a field has invalid input
     */
    public boolean loadErrorMark()
    {
        if (pageState.errorMarkAssetId == -1)
        {
            if (assetManager == null)
                assetManager = new DAssetManager();
            pageState.accessMode = 4;
            pageState.errorMarkAssetId =assetManager.AddAsset(getNFXCodeBase() + getStrings().getString("ERRORMARK.IMG"), "Image", "");                     
        }
        return (false);
    }

    /**
     * Removes the error mark asset before the base finalization runs.
     */
    public final void onFinalize()
    {
        if (pageState.errorMarkAssetId != -1)
        {
            if (assetManager == null)
                assetManager = new DAssetManager();
            assetManager.RemoveAsset(pageState.errorMarkAssetId);
        }
        super.onFinalize();
    }



    /**
     * Writes the version and the page state of this object.
     * @param out ObjectOutputStream to write this object to
     */
    private void writeObject(ObjectOutputStream out)
        throws java.io.IOException
    {
        out.writeShort(VER_0);   
        out.writeObject(pageState);
    }


    /**
     * Read this object from the stream.
     * @param in ObjectInputStream to read the object from 
     */
    private void readObject(ObjectInputStream in) 
        throws IOException, ClassNotFoundException 
    {
        in.readShort();
        pageState = (FormDefinition)in.readObject();
    }




    public void writeProperties(ComponentConfigFile file)
    {
        super.writeProperties(file);   
        file.removeFields();
        Collection cells = pageState.cells;
        for (Iterator i = cells.iterator(); i.hasNext();)    
            file.getElementText(((CellSpec)i.next()).name);
        // Uses the assetManager and pageIndex stored by onPublish.
        file.setElementText("currentPage", AssetProfiles.assetRelativePath(assetManager, pageIndex));
        file.setElementText("nextPage", assetManager.GetAssetRelativeLocation(pageState.successAssetId, pageIndex));
        file.setElementText("errorMark", AssetProfiles.assetPath(pageState.errorMarkAssetId, pageIndex, assetManager));
    }



    public final void addToForm(Form form, DAssetManager assetManager, int currentAssetId)
    {
        PageSettings settings = getPageSettings();
        Table table = new Table();        
        form.addElement(table);
        TableRenderer.buildRows(table, pageState, settings, form.getAttribute("name"), assetManager, currentAssetId, getStrings(), assetName);
        
        // A final row spanning the three table columns holds the option label, built from entry 7
        // of the row values when the form has a captcha.
        String[] rowValues = getFieldRow();
        TD cell = new TD();
        cell.setColSpan(3);
        cell.addElement(
            TableRenderer.renderOptionLabel(
                settings, 
                pageState, 
                rowValues == null ? null : rowValues[7], 
                getStrings(), 
                assetName)); 
        TR row = new TR();
        row.addElement(cell);
        table.addElement(row);
    }


    public abstract String[] getFieldRow();

    protected static final short VER_0 = 1;


    public FormDefinition pageState;
}
