package pellalix;

import com.almenix.nfc.api.NFXPort;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class NfxDialog extends JDialog {
	public static final long serialVersionUID = 6663917347360653078L;
	public boolean closed = false;
    
    public NfxDialog(Frame owner) {
        super(new Frame(), false);
        // Window events reach processWindowEvent even when no listener is registered.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    public NfxDialog(Frame owner, String title) {
        super(new Frame(), title);
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }
    
    public final void dispose() {
        super.dispose();
        this.closed = true;
    }
    
    public final void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSED)
        {
            NFXPort.NFXEvent(1, null);
            this.closed = true;
        }
        else if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // Closing disposes, which sets closed and ends the loop in show(). The event is not
            // passed on.
            this.dispose();
            return;
        }
        else if (e.getID() == WindowEvent.WINDOW_OPENED)
            NFXPort.NFXEvent(0, null);
        
        super.processWindowEvent(e);        
    }
    
    public final void show() {
        // Blocks the caller, pumping NFX events until the dialog is closed.
        super.show();
        
        NFXPort.cueApiCalls = true;
        
        // Pump NFX events until the dialog is closed
        while(!this.closed) {
            NFXPort.pumpNFX();
        }
        
        // One more pump after closing delivers events raised during the close.
        NFXPort.pumpNFX();
        NFXPort.cueApiCalls = false;
    }
}
