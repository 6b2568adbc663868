package pellalix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serialized by hand with a leading version short.
 */
public final class IntRecord extends BaseRecord implements Cloneable, Serializable
{
    public static final long serialVersionUID = -529962549298903950L;

    public int value;

    public final Object clone()
    {
        return super.clone();
    }

    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // The version is written first so readObject can tell which fields follow.
        out.writeShort(1); // version
        out.writeInt(value);
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        int version = in.readShort();
        // A stream with a version below 1 leaves value at 0.
        if (version >= 1)
        {
            value = in.readInt();
        }
    }
}
