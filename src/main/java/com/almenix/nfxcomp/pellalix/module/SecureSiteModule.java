/*
 * Base for the secure site modules. It creates the SecureSite localized strings once and keeps
 * them in strings. Its serialization writes only a version number, and reading any version below 3
 * clears the cache.
 */
package com.almenix.nfxcomp.pellalix.module;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import pellalix.LocalizedStrings;
import pellalix.ModuleBase;

/**
 *    NOF SecureSite Module
 *
 *          base class of the secure site modules, provides the localized strings
 **/
public abstract class SecureSiteModule extends ModuleBase
{
    public static final long serialVersionUID=-5677546787269960455L;
    public SecureSiteModule(String id)
    {
        super(id);
    }

    public final LocalizedStrings getSecureSite()
    {
        if(strings==null)
        {
            strings=new LocalizedStrings("com.almenix.nfxcomp.pellalix.SecureSite");
        }
        return strings;
    }

    private void writeObject(ObjectOutputStream out) throws java.io.IOException
    {
        out.writeShort(3);
    }

    private void readObject(ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException
    {
        short ver=in.readShort();
        if(ver<3)cache=null;
    }
}
