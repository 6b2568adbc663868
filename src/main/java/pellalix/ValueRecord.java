/*
 * Serializable, cloneable record holding one int. It is written as a version short followed by the
 * int. On read, the int is restored only when the version is at least 1; otherwise value stays 0.
 */
package pellalix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class ValueRecord extends ErrorEvent
  implements Cloneable, Serializable
{
	
  public final Object clone()
  {
    return super.clone();
  }

  private final void writeObject( ObjectOutputStream oos )
    throws IOException
  {
    oos.writeShort(CURRENT_VERSION);
    oos.writeInt(value);
  }

  private final void readObject( ObjectInputStream ois )
    throws IOException, ClassNotFoundException
  {
    short version = ois.readShort();
    if ( version >= 1 )
    {
      value = ois.readInt();
    }
  }

  private static final short CURRENT_VERSION = 1;
  public static final long serialVersionUID = 4617170082460998857L;
  public int value;

}
