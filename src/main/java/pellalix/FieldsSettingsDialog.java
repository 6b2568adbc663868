package pellalix;

import java.awt.BorderLayout;
import java.awt.HeadlessException;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Dialog with three tabs: fields, page (access control plus one checkbox) and general settings.
 * It edits the form and page settings it is given; callers hand in clones.
 */
public class FieldsSettingsDialog
    extends SettingsDialog
    implements Validatable
{

    public FieldsSettingsDialog(
        JFrame parent,
        String title,
        FormDefinition state,
        PageSettings pageSettings,
        String codeBase
    )
        throws HeadlessException
    {
        super(parent, title);
        this.state = state;
        pageContext = pageSettings;
        buildLayout();
    }

    public void buildLayout()
    {
        super.buildLayout();
        fieldsPanel = new FieldsPanel(this, state);
        accessPanel = new AccessControlPanel();
        generalPanel = new ComponentSettingsPanel(this);
        optionCheck = new JCheckBox(Globals.strings.getString("label.fieldssettingsdialog.option"));
        localizeElements(state);
        fieldsPanel.loadFields();
        fieldsPanel.setOwner(this);
        accessPanel.loadState(state);
        generalPanel.loadSettings(pageContext);
        // The checkbox sits under the access control panel on the page tab.
        JPanel pagePanel = new JPanel(new BorderLayout());
        pagePanel.add(accessPanel, BorderLayout.CENTER);
        optionCheck.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pagePanel.add(optionCheck, BorderLayout.SOUTH);
        tabbedPane.addTab(Globals.strings.getString("label.menu.field"), fieldsPanel);
        tabbedPane.addTab(Globals.strings.getString("label.menu.page"), pagePanel);
        tabbedPane.addTab(Globals.strings.getString("label.menu.generalsettings"), generalPanel);
        setContentPane(mainPanel);
        pack();
    }

    /**
     * Saves the tabs in order and stops at the first that fails.
     */
    public boolean isValidInput()
    {
        return fieldsPanel.saveFields() &&
               accessPanel.saveState() &&
               generalPanel.saveSettings();
    }

    public final void setSelected(boolean selected)
    {
        optionCheck.setSelected(selected);
    }

    public final boolean isSelected()
    {
        return optionCheck.isSelected();
    }


    public FormDefinition state;
    public PageSettings pageContext;
    private AccessControlPanel accessPanel;
    private ComponentSettingsPanel generalPanel;
    private JCheckBox optionCheck;
}
