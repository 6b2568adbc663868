package pellalix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;

/**
 * Base of every form field: an input, a text area, a select or a captcha.
 */
public abstract class BaseField implements Cloneable, Serializable
{
    public static final long serialVersionUID = 3911634775382417453L;

    public String cssClass;
    public boolean interactive = true;

    /**
     * Deep copy by a serialization round trip, so each subclass is copied in its own stream
     * format, error events and options included.
     */
    public Object clone() throws CloneNotSupportedException
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        }
        catch (IOException e)
        {
            throw new CloneNotSupportedException(e.toString());
        }
        catch (ClassNotFoundException e)
        {
            throw new CloneNotSupportedException(e.toString());
        }
    }

    /**
     * The form field name: an input's or text area's name, a select's or captcha's title.
     */
    public static final String nameOf(BaseField field)
    {
        if (field instanceof InputField)
            return ((InputField) field).name;
        if (field instanceof OptionField)
            return ((OptionField) field).name;
        if (field instanceof FormFieldSettings)
            return ((FormFieldSettings) field).title;
        if (field instanceof DisplaySettings)
            return ((DisplaySettings) field).title;
        return null;
    }

    /**
     * An input's own type (TEXT, PASSWORD, ...), else TEXTAREA, SELECT or the literal CAPTCHA.
     */
    public static final String typeOf(BaseField field)
    {
        if (field instanceof InputField)
            return ((InputField) field).type;
        if (field instanceof OptionField)
            return "TEXTAREA";
        if (field instanceof FormFieldSettings)
            return "SELECT";
        if (field instanceof DisplaySettings)
            return "CAPTCHA";
        return null;
    }

    public static final Collection errorEventsOf(BaseField field)
    {
        if (field instanceof ErrorEventHolder)
            return ((ErrorEventHolder) field).getErrorEvents();
        return null;
    }

    /**
     * The key that matches fields of different forms: the normalized field name.
     */
    public static final String keyOf(BaseField field)
    {
        return normalize(nameOf(field));
    }

    /**
     * Trimmed and lower case, so names compare as column names do; null gives "".
     */
    public static final String normalize(String name)
    {
        return (name == null) ? "" : name.trim().toLowerCase();
    }
}
