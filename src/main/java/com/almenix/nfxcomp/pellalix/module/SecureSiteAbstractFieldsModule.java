/*
 * Base for page elements that keep a list of form fields in pageState.cells. It creates the
 * SecureSite localized strings on first use and writes each field, plus the access-denied page
 * location, into the component config. getFieldRow scans the same cells for the first
 * DisplaySettings field and flattens its layout values into a string array. Serialization writes
 * only a version short, and reading any version below 3 clears the cache.
 */
package com.almenix.nfxcomp.pellalix.module;

import java.awt.Color;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;

import pellalix.LocalizedStrings;
import pellalix.ComponentConfigFile;
import pellalix.CellSpec;
import pellalix.DisplaySettings;
import pellalix.AssetPageElement;
import pellalix.BaseField;

/**
 * NOF SecureSite Module
 *
 * stores a list of fields
 *
 **/
public abstract class SecureSiteAbstractFieldsModule extends AssetPageElement
{
    public static final long serialVersionUID=-7650385518897224626L;
    public SecureSiteAbstractFieldsModule(String config)
    {
        super(config);
    }

    /**
     * The string table is created on the first call and kept in strings, so every later call
     * returns that same instance.
     */
    public final LocalizedStrings getSecureSite()
    {
        if(strings==null)
        {
            strings=new LocalizedStrings("com.almenix.nfxcomp.pellalix.SecureSite");
        }
        return strings;
    }

    public final void writeProperties(ComponentConfigFile props)
    {
        super.writeProperties(props);

        // The list is cleared first so the written fields match pageState.cells exactly, in
        // iteration order.
        props.removeFields();
		Iterator i= pageState.cells.iterator();
        while(i.hasNext())
        {
        	CellSpec cs=(CellSpec)i.next();
            props.addField(cs.element);
        }

        // pageState.unauthorizedAssetId is turned into a path relative to the current page before
        // it is stored as accessDeniedPage.
        String pn=assetManager.GetAssetRelativeLocation(pageState.unauthorizedAssetId, pageIndex);
        props.setElementText("accessDeniedPage",pn);
    }

    private void writeObject(ObjectOutputStream out) throws java.io.IOException
    {
        // Only the version number 3 is written; readObject treats any lower version as stale and
        // drops the cache.
        out.writeShort(3);
    }

    private void readObject(ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException
    {
        short ver=in.readShort();
        if(ver<3)cache=null;
    }

    /**
     * Returns the values of the first DisplaySettings cell in list order, or null when no cell is
     * one, an empty list included. The order is formName, border width, cell width, first color,
     * second color, font name, cell height, horizontal padding, spacing, alignment.
     */
    public final String[] getFieldRow()
    {
		Iterator i= pageState.cells.iterator();
        while(i.hasNext())
        {
        	CellSpec cs=(CellSpec)i.next();
            BaseField bf = cs.element;
            if(bf instanceof DisplaySettings)
            {
                // Only the first two palette entries are read, so the palette must hold at least
                // two colors.
                Color[] colors=((DisplaySettings)bf).palette;
                String firstHex="";
                // Each channel is padded to two hex digits, so RGB (10, 200, 0) becomes "0ac800";
                // without the padding it would collapse to "ac80".
                if(colors[0].getRed()<16)firstHex+="0";
                firstHex+=Integer.toHexString(colors[0].getRed());
                if(colors[0].getGreen()<16)firstHex+="0";
                firstHex+=Integer.toHexString(colors[0].getGreen());
                if(colors[0].getBlue()<16)firstHex+="0";
                firstHex+=Integer.toHexString(colors[0].getBlue());

                String secondHex="";
                if(colors[1].getRed()<16)secondHex+="0";
                secondHex+=Integer.toHexString(colors[1].getRed());
                if(colors[1].getGreen()<16)secondHex+="0";
                secondHex+=Integer.toHexString(colors[1].getGreen());
                if(colors[1].getBlue()<16)secondHex+="0";
                secondHex+=Integer.toHexString(colors[1].getBlue());

                return new String[]{formName,""+ ((DisplaySettings)bf).borderWidth,
                        ((DisplaySettings)bf).cellWidth+"", firstHex, secondHex,

                        ""+((DisplaySettings)bf).fontName, ""+((DisplaySettings)bf).cellHeight,
                        ""+((DisplaySettings)bf).paddingX, ""+ ((DisplaySettings)bf).spacing,
                        ""+ ((DisplaySettings)bf).alignment};
            }
        }
        return null;
    }
}
