package pellalix;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawObj;
import com.almenix.nfc.api.DFusion;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DPage;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.pellalix.bean.ComponentSettingsBean;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the page modules. Keeps the modules placed on the site, the general page settings read
 * from the component's settings file, and the module's own config file written on publish.
 */
public abstract class ModuleBase extends AbstractPageComponent {
    public static final long serialVersionUID = 4303857135398715420L;

    /**
     * The modules placed on the site: added on install, drop and when read back from a saved
     * site, removed on finalize.
     */
    private static final ArrayList placed = new ArrayList();

    public String assetName;
    public String formName;
    public int pageIndex = -1;
    public DPage pageWriter;
    public transient LocalizedStrings strings;
    public transient PageSettings cache;
    private String name;

    public ModuleBase(String assetName) {
        super(new DDrawObj());
        this.assetName = assetName;
        formName = assetName.substring(assetName.lastIndexOf('.') + 1);
        pageWriter = new DPage();
    }

    public abstract LocalizedStrings getSecureSite();

    public abstract String getXmlTagName();

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final String getNFXCodeBase() {
        return new DFusion().GetProperty("nfx.codebase");
    }

    public final LocalizedStrings getStrings() {
        return getSecureSite();
    }

    public final String getProperty(String key) {
        return getStrings().getString(key);
    }

    /**
     * The general settings of the component, read from its settings file once and kept until
     * settingsChanged.
     */
    public final PageSettings getPageSettings() {
        if (cache == null) {
            cache = new ComponentSettingsBean(getStrings(), new ComponentConfigFile("generalSettings", "general",
                AssetProfiles.profilesPath("COMPONENT.PROPERTYFILE", getStrings())));
        }
        return cache;
    }

    /**
     * Fills the start-of-page tags: {0} the path from the page to the site root, {1} the config
     * file name, {2} the component id.
     */
    public final String[] getPageArguments(DAssetManager am, int pageId) {
        return new String[] { AssetProfiles.assetRelativePath(am, pageId), new File(getConfigFilePath()).getName(),
            String.valueOf(pageId) };
    }

    public String onInstall(DAssetManager am, String fileArea) {
        place();
        return super.onInstall(am, fileArea);
    }

    public void onDrop(DLayout layout, DRect rect, int index) {
        super.onDrop(layout, rect, index);
        place();
    }

    public void onFinalize() {
        placed.remove(this);
        super.onFinalize();
    }

    private void place() {
        if (!placed.contains(this))
            placed.add(this);
    }

    /**
     * The placed modules of the named class on this module's page (the layout it was dropped on).
     */
    public final int countModules(String className) {
        int count = 0;
        for (Iterator i = placed.iterator(); i.hasNext();) {
            ModuleBase module = (ModuleBase) i.next();
            if (module.getClass().getName().equals(className) && AssetProfiles.safeEquals(module.reference, reference))
                count++;
        }
        return count;
    }

    /**
     * The placed modules of this module's own class, this one included.
     */
    public final Collection getAllModules() {
        ArrayList modules = new ArrayList();
        for (Iterator i = placed.iterator(); i.hasNext();) {
            Object module = i.next();
            if (module.getClass() == getClass())
                modules.add(module);
        }
        return modules;
    }

    /**
     * Sets what every settings dialog reads before it is built; the subclasses open their dialog
     * after this.
     */
    public boolean editSettings() {
        Globals.strings = getStrings();
        if (assetManager == null)
            setAssetManager(new DAssetManager());
        Globals.assetManager = assetManager;
        Globals.baseUrl = new DFusion().GetProperty("nfx.baseurl");
        Globals.styleNames.loadStyleNames();
        return true;
    }

    /**
     * The settings file was written: every placed module reads it again.
     */
    public void settingsChanged() {
        for (Iterator i = placed.iterator(); i.hasNext();)
            ((ModuleBase) i.next()).cache = null;
    }

    public void writeProperties(ComponentConfigFile file) {
        getPageSettings().addComponent(file);
    }

    public final String getConfigFilePath() {
        return new DFusion().GetProperty("nfx.publishpath") + File.separator + formName + ".xml";
    }

    /**
     * Stores the manager and page, then writes this module's Component element into its config
     * file and saves it.
     */
    public void onPublish(DAssetManager am, int pageId) {
        assetManager = am;
        pageIndex = pageId;
        ComponentConfigFile file = new ComponentConfigFile(getXmlTagName(), String.valueOf(pageId), getConfigFilePath());
        writeProperties(file);
        file.save();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        place();
    }
}
