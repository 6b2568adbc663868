package pellalix;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;

public final class DisplaySettings extends BaseField implements Cloneable, ErrorEventHolder, Serializable {

    /**
     * The class implements Cloneable, so CloneNotSupportedException is not expected; if it occurs
     * it becomes InternalError.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public static final long serialVersionUID = 6068899045752572082L;
    private String name;
    public String title;
    public String subtitle;
    public int charCount;
    public Color[] palette;
    public int cellWidth;
    public int cellHeight;
    public int paddingX;
    public int paddingY;
    public int borderWidth;
    public int spacing;
    public String alignment;
    public String fontName;
    public Collection entries;

    /**
     * These defaults apply only to newly constructed objects. Deserialization does not run this
     * constructor, so readObject alone sets the field values.
     */
    public DisplaySettings() {
        charCount = 5;
        cellWidth = 10;
        cellHeight = 10;
        paddingX = 5;
        paddingY = 5;
        borderWidth = 0;
    }

    /**
     * Builds a TEXT input, using charCount for both its size and its maximum length.
     */
    public final InputField toTextElement() {
        InputField input;
        (input = new InputField()).type = "TEXT";
        input.name = title;
        input.value = subtitle;
        input.cssClass = cssClass;
        input.size = charCount;
        input.maxLength = charCount;
        entries = entries;
        return input;
    }

    public final Collection getErrorEvents() {
        return entries;
    }

    /**
     * Custom stream layout: a version short, then the fields in this exact order. readObject must
     * read them back in the same order and with the same types.
     */
    private final void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeShort(1);
        stream.writeObject(name);
        stream.writeObject(title);
        stream.writeObject(subtitle);
        stream.writeInt(charCount);
        stream.writeInt(cellWidth);
        stream.writeInt(cellHeight);
        stream.writeInt(paddingX);
        stream.writeInt(paddingY);
        stream.writeInt(borderWidth);
        stream.writeObject(palette);
        stream.writeObject(alignment);
        stream.writeObject(entries);
        stream.writeObject(fontName);
        stream.writeInt(spacing);
    }

    private final void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        short version;
        // Any version of 1 or higher reads the same layout. A lower version reads nothing, leaving
        // fields at 0 or null rather than the constructor defaults.
        if ((version = stream.readShort()) >= 1) {
            name = (String) stream.readObject();
            title = (String) stream.readObject();
            subtitle = (String) stream.readObject();
            charCount = stream.readInt();
            cellWidth = stream.readInt();
            cellHeight = stream.readInt();
            paddingX = stream.readInt();
            paddingY = stream.readInt();
            borderWidth = stream.readInt();
            palette = (Color[]) stream.readObject();
            alignment = (String) stream.readObject();
            entries = (Collection) stream.readObject();
            fontName = (String) stream.readObject();
            spacing = stream.readInt();
        }
    }
}
