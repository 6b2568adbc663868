package com.almenix.nfxcomp.pellalix.module;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfxcomp.pellalix.bean.SecureBean;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFrame;

import pellalix.ComponentConfigFile;
import pellalix.SecurityConfigDialog;
import pellalix.Messages;
import pellalix.SecureBeanFactory;
import pellalix.AssetProfiles;
import pellalix.PageSettings;

/**
 * this module is used to provide secured access to any page at the site
 **/
public class SecurePageModule extends SecureSiteModule
{
    /**
     * Saved modules are read back against this value; changing it stops existing serialized
     * modules from loading.
     */
    public static final long serialVersionUID=-1128196707413029545L;
    private int assetId = -1;
    private SecureBean bean;

    public SecurePageModule()
    {
        super("com.almenix.nfxcomp.securesite");
        setName("NOF Secure Site");
        bean = SecureBeanFactory.createBean(getSecureSite());
    }

    public final String onInstall(DAssetManager am, String fileArea)
    {
        super.onInstall(am,fileArea);
        return "NOF Secure Site";
    }


    /**
     * writes the start-of-page tags and wraps the output of this module
     * in an HTML comment, followed by the generated markup
     **/
    public final void writePage(DAssetManager am, int pageId)
    {
        // These arguments fill the placeholders of every start-of-page tag written below.
        String[] pageArgs=getPageArguments(am,pageId);
        String top=null;
        // The securepage tag list is used only when every bit of LEVEL_HIGH is set in userTypes; any
        // other value falls back to the admin list.
        if((bean.userTypes & SecureBean.LEVEL_HIGH)==SecureBean.LEVEL_HIGH)
            top=getProperty(getPageSettings().getLanguage()+".securepage.startOfPage");
        else
            top=getProperty(getPageSettings().getLanguage()+".admin.startOfPage");

        // The property holds a semicolon-separated list of property keys, each resolved, formatted
        // and placed at the top of the file in list order; if it is absent, no tags are written.
        if(top!=null)
        {
            String[] s=top.split(";");
            for(int i=0;i<s.length;i++)
            {
                String tag=getProperty(s[i]);
                tag=Messages.format(tag,pageArgs);
                pageWriter.setHTMLAtTopOfFile(tag);
            }
        }

        // The module's own output is wrapped in an HTML comment, while logoTag follows the closing
        // marker so it stays live markup. It is empty unless the bean shows a logo and logoImageId is
        // not -1.
        setHtmlBefore("<!-- ");
        String logoTag = "";
        if(bean.showLogo)
        {
            if(bean.logoImageId!=-1)
                logoTag = AssetProfiles.imageTag(bean.logoImageId,am,pageId);
        }
        setHtmlAfter(" -->" + logoTag);
    }

    public final void onFinalize()
    {
        // assetId is -1 unless restored from a stream, and only positive ids are removed, so 0 and
        // -1 mean there is no asset.
        if(assetId>0)assetManager.RemoveAsset(assetId);
        super.onFinalize();
    }

    public final boolean editSettings()
    {
        super.editSettings();
        // The dialog edits clones, so a result of -1 leaves the bean and the page settings
        // unchanged, and nothing is saved.
        SecureBean newbean=(SecureBean)bean.clone();
        PageSettings nps=(PageSettings)getPageSettings().clone();
        SecurityConfigDialog customizer=new SecurityConfigDialog(new JFrame(),getInspectorName(),newbean,nps,getNFXCodeBase());
        int button=customizer.showDialog();
        if(button!=-1)
        {
            bean=newbean;
            nps.apply();
            settingsChanged();
        	return true;
        }
        return false;
    }

    public final String getPageIcon()
    {
        return AssetProfiles.keyedSetting("SECUREMODULE.PAGE.ICON",getNFXCodeBase(), getSecureSite());
    }

    public final String getInspectorName()
    {
        return getSecureSite().getString("LABEL.SECUREMODULE.INSPECTOR.NAME");
    }

    public final void writeProperties(ComponentConfigFile props)
    {
        super.writeProperties(props);

        String currentpagelocation=AssetProfiles.assetRelativePath(assetManager,pageIndex);
        props.setElementText("currentPage",currentpagelocation);
        // bean.accessDeniedPage is passed as the asset id of the access-denied page, resolved relative to
        // the current page.
        String pn=assetManager.GetAssetRelativeLocation(bean.accessDeniedPage, pageIndex);
        props.setElementText("accessDeniedPage",pn);
    }

    public final boolean checkConflicts()
    {
      // Stops at the first conflicting module and shows a single warning, so the order of these
      // checks decides which message appears.
      if(countModules(LoginModule.class.getName())>0)
      {
         DMessageBox mb=new DMessageBox();
         mb.Warning(getSecureSite().getString("label.securemodule.samewithlogin.error"));
         return false;
      }

      if(countModules(SignupModule.class.getName())>0)
      {
         DMessageBox mb=new DMessageBox();
         mb.Warning(getSecureSite().getString("label.securemodule.samewithsignup.error"));
         return false;
      }

      if(countModules(GetPasswordModule.class.getName())>0)
      {
         DMessageBox mb=new DMessageBox();
         mb.Warning(getSecureSite().getString("label.securemodule.samewithgetpassword.error"));
         return false;
      }

      if(countModules(ChangePasswordModule.class.getName())>0)
      {
         DMessageBox mb=new DMessageBox();
         mb.Warning(getSecureSite().getString("label.securemodule.samewithchangepassword.error"));
         return false;
      }

      if(countModules(AdminModule.class.getName())>0)
      {
         DMessageBox mb=new DMessageBox();
         mb.Warning(getSecureSite().getString("label.securemodule.samewithadmin.error"));
         return false;
      }
      return true;
    }

    public final String getXmlTagName()
    {
        return getSecureSite().getString("SECUREPAGE.XMLTAGNAME");
    }

    private void writeObject(ObjectOutputStream out) throws java.io.IOException
    {
        // Stream layout: the version short, then the bean, then the assetId int; readObject must
        // read them in the same order.
        out.writeShort(3);
        out.writeObject(bean);
        out.writeInt(assetId);
    }

    private void readObject(ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException
    {
        short ver=in.readShort();
        // Version 0 streams carry neither a bean nor an asset id. A stored null bean is replaced
        // with a new default one.
        if(ver>0)
        {
            bean=(SecureBean)in.readObject();
            if(bean==null)
                bean=SecureBeanFactory.createBean(getSecureSite());
        	assetId = in.readInt();
		}
        if(ver<3)cache=null;
    }
}
