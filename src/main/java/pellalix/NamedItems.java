package pellalix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public final class NamedItems implements Cloneable, Serializable
{
    public static final long serialVersionUID = -27916702195067090L;

    private ArrayList items;
    private String name;

    /**
     * Object.clone() is shallow, so the copy shares the same items list with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        NamedItems copy;
        try
        {
            copy = (NamedItems)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // The class implements Cloneable, so this exception cannot happen here.
            throw new InternalError();
        }

        return copy;
    }

    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // Version marker first. readObject skips name and items when the version is below 1.
        out.writeShort(1); // version
        out.writeObject(this.name);
        out.writeObject(this.items);
   }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        int version = in.readShort();
        if (version >= 1)
        {
            this.name = (String)in.readObject();
            this.items = (ArrayList)in.readObject();
        }
    }
}
