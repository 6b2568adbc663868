// Stand-in for the host program's API, which cannot be had: the port to the host's event loop.
package com.almenix.nfc.api;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Events a component sends to the host, and the pump that lets the host run while a component
 * waits (NfxDialog.show).
 */
public class NFXPort {
    /** Set while a component waits in the pump and the host's API calls are queued. */
    public static volatile boolean cueApiCalls;

    /** The last event sent and its argument; -1 before any. */
    public static volatile int lastEvent = -1;
    public static volatile Object lastEventData;

    public static void NFXEvent(int event, Object data) {
        lastEvent = event;
        lastEventData = data;
    }

    /**
     * Lets the host run for about 20 ms. On the event dispatch thread the waiting is done in a
     * nested event loop, so windows keep being painted and answer the user.
     */
    public static void pumpNFX() {
        if (EventQueue.isDispatchThread()) {
            final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
            Timer timer = new Timer(20, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    loop.exit();
                }
            });
            timer.setRepeats(false);
            timer.start();
            loop.enter();
            return;
        }
        try {
            Thread.sleep(20);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
