package pellalix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;

/**
 * Serializable field settings with their own versioned stream format.
 */
public final class FormFieldSettings
    extends BaseField 
    implements Cloneable, ErrorEventHolder, Serializable
{

    public final Object clone()
    {
        // The class implements Cloneable, so the exception is not expected here.
        try 
        {
            return super.clone();
        } 
        catch (CloneNotSupportedException e) 
        {
            throw new InternalError();
        }
    }

                  

    public final Collection getErrorEvents() {
        return items;
    }

                                                      
    /**
     * Field order is the stream format; readObject reads the same fields in the same order.
     */
    private final void writeObject(ObjectOutputStream s) throws IOException
    {
        s.writeShort(VER_0);        
        s.writeObject(title);        
        s.writeObject(listType);        
        s.writeInt(visibleRows);        
        s.writeBoolean(multiple);        
        s.writeObject(entries);        
        s.writeObject(items);        
    }


    
    private final void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException 
    {
    	@SuppressWarnings("unused")
        short version;
        
        // Streams with a version below VER_0 leave every field at its default.
        if ((version = s.readShort()) >= VER_0) 
        {
            title = (String)s.readObject();
            listType = (String)s.readObject();
            visibleRows = s.readInt();
            multiple = s.readBoolean();
            entries = (Collection)s.readObject();        
            items = (Collection)s.readObject();
        }

    }

    public String title;    
    public String listType;
    public int visibleRows;
    public boolean multiple;
    public Collection entries;
    public Collection items;    
    public static final long serialVersionUID = 2836563694974180100L;
    private static final short VER_0 = 1; 
}
