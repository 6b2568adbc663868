/*
 * A bordered panel of two checkboxes that edits the userTypes mask of a SecureBean. loadBean
 * stores the bean and sets the boxes from it, and saveBean writes the mask back into that same
 * bean, so loadBean must run first. buildUi is called once from the constructor; it lays the boxes
 * out in one column and leaves the admin box disabled.
 */
package pellalix;

import com.almenix.nfxcomp.pellalix.bean.SecureBean;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * Two checkboxes mapped to the LEVEL_LOW and LEVEL_HIGH bits of bean.userTypes.
 */
public final class UserTypesPanel extends javax.swing.JPanel implements ItemListener
{
  private JCheckBox adminCheck;
  private JCheckBox authCheck;
  private SecureBean bean;

  public UserTypesPanel()
  {
    buildUi();
  }

  /**
   * The admin box stays disabled after buildUi, so the value set here from the bean is the one
   * saveBean later writes back for it.
   */
  public final void loadBean(SecureBean bean)
  {
    this.bean = bean;
    // Each box is checked only when its bit is set in userTypes.
    adminCheck.setSelected((SecureBean.LEVEL_LOW & bean.userTypes) == SecureBean.LEVEL_LOW);
    authCheck.setSelected((SecureBean.LEVEL_HIGH & bean.userTypes) == SecureBean.LEVEL_HIGH);
  }
  /**
   * Always returns true, so it never stops SecurityConfigDialog.isValidInput. For example, admin
   * ticked and auth unticked gives LEVEL_LOW alone, and both ticked gives LEVEL_LOW | LEVEL_HIGH.
   */
  public final boolean saveBean()
  {
    // Rebuilds the value from zero, so any other bits previously in userTypes are dropped.
    int newValue = 0x0;
    if(adminCheck.isSelected()) 
    {
      newValue |= SecureBean.LEVEL_LOW;
    }
    if(authCheck.isSelected()) 
    {
      newValue |= SecureBean.LEVEL_HIGH;
    }
    bean.userTypes = newValue;
    return true;
  }
  public final void itemStateChanged(ItemEvent evt)
  {
  }
  public final void buildUi()
  {
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Globals.strings.getString("label.usertypespanel.restrictaccess")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    adminCheck = new JCheckBox(Globals.strings.getString("label.usertypespanel.adminuser"));
    authCheck = new JCheckBox(Globals.strings.getString("label.usertypespanel.authuser"));
    

    setLayout(new GridBagLayout());

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // Both rows share one constraints object, with 5-pixel side insets and 10 pixels below each
    // box.
    constraints.insets = new Insets(0, 5, 10, 5);
    constraints.gridx = 0;
    constraints.gridy = 0;
    add(adminCheck, constraints);
    constraints.gridx = 0;
    constraints.gridy = 1;
    add(authCheck, constraints);

    // The defaults below are applied after ComponentBinder.bind: both boxes start ticked and the
    // admin box is disabled. loadBean later overwrites the ticks but not the disabled state.
    ComponentBinder.bind(this);
    adminCheck.setSelected(true);
    adminCheck.setEnabled(false);
    authCheck.setSelected(true);
  }
}
