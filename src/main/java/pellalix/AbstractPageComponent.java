/*
 * Holds a page component's layout reference, draw object and page extension, and keeps them across
 * install, paste, finalize and serialization. onInstall and onPaste copy the extension from a new
 * DPage, and onFinalize writes it back to one. Only reference, drawObj and extension go into the
 * stream, after a version short, and the asset manager is rebuilt on read.
 */
package pellalix;

import com.almenix.nfc.api.ComponentApp;
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawObj;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DPage;
import com.almenix.nfc.api.DRect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serves as a base class for components
 *
 */
public abstract class AbstractPageComponent extends ComponentApp {
    /**
     * Fixed so that streams written by writeObject still match this class; changing it makes
     * earlier streams unreadable.
     */
    public static final long serialVersionUID = 2214501832572014122L;

    public DLayout reference;

    public DDrawObj drawObj;
    public String extension;
    /**
     * Transient: flags and assetManager are not written by writeObject and are not restored on
     * deserialization.
     */
    public transient int flags;
    public transient DAssetManager assetManager;

    public AbstractPageComponent() {
        // Leaves drawObj null, so setHtmlBefore and setHtmlAfter throw until a draw object is
        // assigned.
        this(null);
    }

    public AbstractPageComponent(DDrawObj drawObj) {
        this.drawObj = drawObj;
        this.flags = 0;
    }

    public void onDrop(DLayout layout, DRect rect, int index) {
        reference = layout;
    }

    public String onInstall(DAssetManager aAssetManager, String fileArea) {
        DPage page = new DPage();
        setAssetManager(aAssetManager);
        extension = page.getExtension();
        return super.onInstall(aAssetManager, fileArea);
    }

    public boolean onPaste() {
        extension = new DPage().getExtension();
        return true;
    }

    /**
     * A second call still replaces the manager; it only prints a warning naming the calling
     * method, taken from stack frame 1.
     */
    public final void setAssetManager(DAssetManager aDAssetManager) {
        if (assetManager != null)
            System.err.println("Warning: " + new Throwable().fillInStackTrace().getStackTrace()[1].getMethodName() + " trying to set DAssetManager again.");
        assetManager = aDAssetManager;
    }

    public final void setHtmlAfter(String html) {
        drawObj.setHTMLAfter(html);
    }

    public final void setHtmlBefore(String html) {
        drawObj.setHTMLBefore(html);
    }

    public void onFinalize() {
        new DPage().setExtension(extension);
        super.onFinalize();
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Writes version 1 first; readObject reads the three objects only when that short is at
        // least 1, so the order here must match its reads.
        oos.writeShort(1);
        oos.writeObject(reference);
        oos.writeObject(drawObj);
        oos.writeObject(extension);
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        short version = ois.readShort();
        if (version >= 1) {
            reference = (DLayout) ois.readObject();
            drawObj = (DDrawObj) ois.readObject();
            extension = (String) ois.readObject();
        }
        // assetManager is transient and never restored, so it is null after deserialization and gets a
        // fresh manager.
        if (assetManager == null) {
            setAssetManager(new DAssetManager());
        }

    }
}
