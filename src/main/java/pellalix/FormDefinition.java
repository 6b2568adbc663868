package pellalix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A form: its cells in order, its display mode and the asset ids of its pages and error mark.
 */
public final class FormDefinition implements Cloneable, Serializable
{
    public static final long serialVersionUID = -5789621600710421414L;

    public ArrayList cells = new ArrayList();
    // 0 = none, 1 = login, 2 = signup, 4 = login and signup
    public int accessMode;
    public int successAssetId = -1;
    public int errorMarkAssetId = -1;
    public int unauthorizedAssetId = -1;

    /**
     * Deep: every cell is cloned, so editing the copy leaves this form as it was.
     */
    public final Object clone()
    {
        try
        {
            FormDefinition copy = (FormDefinition) super.clone();
            copy.cells = new ArrayList();
            for (Iterator i = cells.iterator(); i.hasNext();)
                copy.cells.add(((CellSpec) i.next()).clone());
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }
}
