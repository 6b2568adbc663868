/*
 * Signup page module whose form fields start from the SIGNUP.FIELD definition and are changed
 * through a settings dialog. editSettings works on clones of the form definition and page settings
 * and commits them only when the dialog returns something other than -1. It then pushes the
 * resulting field names into the page settings. checkConflicts refuses placement when a login,
 * admin, get-password, secure-page or change-password module is counted. The dialog's selection
 * flag is kept as lastResult and survives serialization.
 */
package com.almenix.nfxcomp.pellalix.module;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DMessageBox;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;

import pellalix.CellSpec;
import pellalix.FormDefinition;
import pellalix.AssetProfiles;
import pellalix.SignupSettingsDialog;
import pellalix.FormDefinitionFactory;
import pellalix.BaseField;
import pellalix.PageSettings;

/**
 *    NOF SecureSite Module
 *
 *          signup page with a configurable list of fields
 **/
public class SignupModule extends SecureSiteAbstractFieldsModule
{
    public static final long serialVersionUID=5967699729283238080L;
    /**
     * Selection state of the settings dialog, restored into the dialog on each edit and saved with
     * the module.
     */
    private boolean lastResult=false;

    public SignupModule()
    {
        super("com.almenix.nfxcomp.securesite");
        setName("NOF Secure Site");
        pageState=FormDefinitionFactory.createFormDefinition("SIGNUP.FIELD",getSecureSite());
    }

    public final String onInstall(DAssetManager am, String fileArea)
    {
        super.onInstall(am,fileArea);
        loadErrorMark();
        return "NOF Secure Site";
    }

    /**
     * Builds the list of field names: each field that is neither secure nor built-in is added
     * once, in cell order, followed by the five fixed names. For example, cells named age, city,
     * age give age, city, email, username, password, AdminStatus, ValidationFlag.
     */
    private final ArrayList getFieldNames()
    {
        ArrayList v=new ArrayList();
        Iterator i=pageState.cells.iterator();
        while(i.hasNext())
        {
            CellSpec cs=(CellSpec)i.next();
            // skip the flagged fields; the fixed fields are added below
            if(!((cs.secure)||(cs.builtIn)))
            {
                BaseField bf=cs.element;
                String lab=BaseField.nameOf(bf);
                //don't duplicate same fields
                if(!v.contains(lab))
                    v.add(lab);
            }
        }

        v.add("email");
        v.add("username");
        v.add("password");
        v.add("AdminStatus");
        v.add("ValidationFlag");

        return v;
    }

    public final boolean editSettings()
    {
        super.editSettings();

        // The dialog edits copies, so a cancelled dialog leaves pageState and the current page
        // settings untouched.
        FormDefinition formDef=(FormDefinition)pageState.clone();
        PageSettings props=(PageSettings)getPageSettings().clone();

        SignupSettingsDialog ssd=new SignupSettingsDialog(this,new JFrame(),
        getInspectorName(),formDef,props,getNFXCodeBase());
        // The table uses the same SIGNUP.FIELD prefix that built the initial form definition in
        // the constructor.
        ssd.fieldsPanel.fieldsTable.keyPrefix="SIGNUP.FIELD";
        ssd.fieldsPanel.fieldsTable.setFieldsEditable(true);
	 ssd.setSelected(lastResult);
	 int button=ssd.showDialog();
        // -1 is treated as cancel; any other button commits the edited copies.
        if(button!=-1)
        {
            pageState=formDef;
            // The names are collected after pageState has been replaced, so they reflect the
            // edited fields rather than the old ones.
            props.setFieldNames(getFieldNames());
            lastResult=ssd.isSelected();
            props.apply();
            settingsChanged();
			return true;
        }
	 return false;
    }

    public final String getPageIcon()
    {
        return AssetProfiles.keyedSetting("SIGNUPMODULE.PAGE.ICON",getNFXCodeBase(), getSecureSite());
    }

    public final String getInspectorName()
    {
        return getSecureSite().getString("LABEL.SIGNUPMODULE.INSPECTOR.NAME");
    }

    public final String getXmlTagName()
    {
        return getSecureSite().getString("SIGNUP.XMLTAGNAME");
    }

    /**
     * Checks each conflicting module type in turn and stops at the first one countModules reports.
     * It shows that type's warning and returns false; true means none were found.
     */
    public final boolean checkConflicts()
    {
      if(countModules(LoginModule.class.getName())>0)
      {
         DMessageBox mb=new DMessageBox();
         mb.Warning(getSecureSite().getString("label.signupmodule.samewithlogin.error"));
         return false;
      }
      if(countModules(AdminModule.class.getName())>0)
      {
         DMessageBox mb=new DMessageBox();
         mb.Warning(getSecureSite().getString("label.signupmodule.samewithadmin.error"));
         return false;
      }

      if(countModules(GetPasswordModule.class.getName())>0)
      {
         DMessageBox mb=new DMessageBox();
         mb.Warning(getSecureSite().getString("label.signupmodule.samewithgetpassword.error"));
         return false;
      }

      if(countModules(SecurePageModule.class.getName())>0)
      {
         DMessageBox mb=new DMessageBox();
         mb.Warning(getSecureSite().getString("label.signupmodule.samewithsecure.error"));
         return false;
      }

      if(countModules(ChangePasswordModule.class.getName())>0)
      {
         DMessageBox mb=new DMessageBox();
         mb.Warning(getSecureSite().getString("label.signupmodule.samewithchangepassword.error"));
         return false;
      }
      return true;
    }

    private void writeObject(ObjectOutputStream out) throws java.io.IOException
    {
        out.writeShort(3);
        // The flag follows the version short. readObject reads it only for version 1 or later, so
        // older streams keep the default false.
        out.writeBoolean(lastResult);
    }

    private void readObject(ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException
    {
        short ver=in.readShort();
        if(ver>=1)
        {
            lastResult=in.readBoolean();
        }
        if(ver<3)cache=null;
    }
}
