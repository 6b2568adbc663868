package pellalix;

import com.almenix.nfxcomp.formshandler2.module.FormsHandlerModule;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;

public final class SiteSettingsDialog extends SettingsDialog implements Validatable {

    private static final long serialVersionUID = 1930314255974488730L;
    private AccessControlPanel pagesPanel;
    private ComponentSettingsPanel2 generalPanel;
    private FormsHandlerModule module;
    private FormDefinition siteBean;
    private PageSettings settings;
    private boolean changed;

    public SiteSettingsDialog(JFrame owner, String title, FormsHandlerModule module, FormDefinition siteBean, PageSettings settings) throws HeadlessException {
        super(owner, title);
        this.module = module;
        this.siteBean = siteBean;
        this.settings = settings;
        buildLayout();
    }

    /**
     * Always returns true. The confirm dialog is shown only while changed is false, and changed is
     * updated only on OK.
     */
    public final boolean confirmDiscardChanges() {
        if(changed)
            return true;
        ConfirmDialog dialog = new ConfirmDialog(owner, Globals.strings.getString("title.removechange"));
        // Centres the confirm dialog over this one. For example, at x=100 with width 500 and a
        // 300-wide dialog, x is 200.
        dialog.setLocation((int)getLocation().getX() + (int)(getSize().getWidth() - dialog.getSize().getWidth()) / 2,
                                   (int)getLocation().getY() + (int)(getSize().getHeight() - dialog.getSize().getHeight()) / 2);
        if(dialog.showDialog() == ConfirmDialog.OK_RESULT) {
            changed = dialog.isConfirmed();
        }
        return true;
    }

    public final boolean isChanged() {
        return changed;
    }

    public final void setChanged(boolean flag) {
        changed = flag;
    }

    public final void buildLayout() {
        super.buildLayout();
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        int centerX = dimension.width / 2;
        int centerY = dimension.height / 2;
        // Places a 494x600 area centred on the screen. On a 1920x1080 screen this gives (713,
        // 240).
        setLocation(centerX - 247, centerY - 300);
        fieldsPanel = new FieldsPanel(this, siteBean);
        pagesPanel = new AccessControlPanel();
        generalPanel = new ComponentSettingsPanel2(this);
        localizeElements(siteBean);
        fieldsPanel.loadFields();
        fieldsPanel.setOwner(this);
        pagesPanel.loadState(siteBean);
        generalPanel.loadSettings(settings);
        tabbedPane.addTab(Globals.strings.getString("label.menu.field"), fieldsPanel);
        tabbedPane.addTab(Globals.strings.getString("label.menu.page"), pagesPanel);
        tabbedPane.addTab(Globals.strings.getString("label.menu.general"), generalPanel);
        setContentPane(mainPanel);
        pack();
    }

    public final boolean isValidInput() {
        // Short-circuits in order, so the panel save calls run only after every earlier check has
        // passed.
        if(validateModules() && fieldsPanel.saveFields() && pagesPanel.saveState() && generalPanel.saveSettings()) {
            return true;
        } else {
            return false;
        }
    }

    // compares the cells of other forms handlers using the same database with this dialog's cells
    public final boolean validateModules() {
        Collection modules = module.getComponentInstancesOnSite();
        java.util.Iterator iterator = modules.iterator();
        do {
            if(!iterator.hasNext())
                break;
            FormsHandlerModule otherModule = (FormsHandlerModule)iterator.next();
            // Skips this module by reference and any module whose database name differs from the
            // general panel's current one.
            if(otherModule != module && otherModule.getComponentSettingsBean().dbPath.equals(generalPanel.getDbName())) {
                Collection pageCells = otherModule.getPageBean().cells;
                for(Iterator pageIterator = pageCells.iterator(); pageIterator.hasNext();) {
                    CellSpec pageCell = (CellSpec)pageIterator.next();
                    Collection fieldCells = fieldsPanel.fieldsTable.getCells();
                    Iterator fieldIterator = fieldCells.iterator();
                    do {
                        if(!fieldIterator.hasNext())
                            break;
                        CellSpec fieldCell = (CellSpec)fieldIterator.next();
                        // Cells are matched by BaseField.keyOf of their field, and the inner scan
                        // stops at the first match.
                        if(BaseField.keyOf(pageCell.element).equals(BaseField.keyOf(fieldCell.element)))
                            break;
                    } while(true);
                }

            }
        } while(true);
        return super.isValidInput();
    }
}
