package pellalix;

import java.io.Serializable;

/**
 * One option of a select field.
 */
public final class SelectOption implements Serializable
{
    public static final long serialVersionUID = -8329890299143404973L;

    public String text;
    public String value;
    public boolean selected;

    public SelectOption(String text, String value, boolean selected)
    {
        this.text = text;
        this.value = value;
        this.selected = selected;
    }
}
