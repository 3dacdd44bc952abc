/*
 * Shows one tutorial message on its own thread and then moves the guide on. After a one-second
 * pause it opens a 480x120 MessageDialog. It polls every 100 ms until the dialog is no longer the
 * active window, waits five more seconds, and then calls advance on the TutorialGuide that started
 * it. This lets steps without a button move forward.
 */
package app.schematic;

import app.ui.MessageDialog;

final class MessageDialogThread
extends Thread {
    
    private String message;
    private TutorialGuide guide;
    
    MessageDialogThread(TutorialGuide guide, String message) {
        super();
        this.guide = guide;
        this.message = message;
    }
    
    @Override
    public final void run() {
        
        // Esperar um pouco
        try {
            Thread.sleep(1000);
        }
        catch (InterruptedException ie) {
            // An interrupt only cuts this pause short; the dialog and the later advance still
            // happen.
            ie.printStackTrace();
        }
        
        MessageDialog md;
        
        (md = new MessageDialog(message, null, null, null, 480, 120)).setVisible(true);
        
        // Esperar enquanto o dialogo estiver ativo
        while (md.isActive()) {

            try {
                Thread.sleep(100);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        
        // A seguir, esperar mais 5 segundos:
        try {
            Thread.sleep(5000);
        }
        catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        
        guide.advance();
    }
}
