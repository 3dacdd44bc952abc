/*
 * Runs a step-by-step tutorial over the main window. The constructor asks whether to start; on the
 * first option it listens to the tutorial buttons and calls advance. Each advance clears the
 * previous step's highlight. It then either fades the step's button green and sets a translated
 * tooltip, waiting for a press, or, for a null entry, hands the message to a MessageDialogThread
 * that advances later. Stepping past the last entry throws IndexOutOfBoundsException, which
 * removes the listeners.
 */
package app.schematic;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JToolTip;

import app.ui.ColorFader;
import app.ui.Component2;
import app.ui.LinkButton;
import app.ui.OptionDialogs;

public final class TutorialGuide
    implements MouseListener {

    /**
     * Indexes both buttonGroups and the translated messages; index 0 is the opening question.
     */
    private int stepIndex = 0;
    private StepHolder steps = new StepHolder();
    private ColorFader highlight = null;
    
    
    // Botao destacado em cada passo; null = passo sem botao, so com mensagem.
    private byte[][][] buttonGroups = {
        
                null,
                EncodedStrings.tutorialOpenProject,
                EncodedStrings.tutorialRunSimulation,
                null,
                EncodedStrings.tutorialDrawingParams,
                EncodedStrings.tutorialZoom,
                null,
                EncodedStrings.tutorialSaveImage,
                EncodedStrings.tutorialVideo,
                null
    };

    public TutorialGuide() {
        
        byte langCode = Settings.getLanguageCode(LanguageKey.guiLang);
        
        // Iniciando tutorial
        if (OptionDialogs.askWithIcon(Component2.translateWith((byte)0, steps, langCode), LinkButton.loadImage("learn")) == 0) {
            
            setListenersEnabled(true);
            advance();
        }
    }

    final void advance() {
        
        // With ten entries, real steps run from 1 to 9. The call that reaches 10 reads entry 9
        // without trouble, then fails on buttonGroups[10] and lands in the catch.
        stepIndex++;

        try {
            
            AbstractButton previous = buttonGroups[stepIndex - 1] == null ? null : AppState.mainWindow.findButton(buttonGroups[stepIndex - 1]);
            
            if (highlight != null) { //elementos antigos

                // The running fader's duration is set to zero before the reference is dropped.
                highlight.durationMillis = 0;
                highlight = null;
            }

            if (previous != null) { //elementos antigos
                
                // Restores the default background and transparency of the button highlighted in
                // the previous step.
                previous.setBackground(null);
                previous.setOpaque(false);
                previous.revalidate();
                previous.repaint();    
            }
            
            AbstractButton current = buttonGroups[stepIndex] == null ? null : AppState.mainWindow.findButton(buttonGroups[stepIndex]);
            
            byte langCode = Settings.getLanguageCode(LanguageKey.guiLang);
            String message = Component2.translateWith((byte)stepIndex, steps, langCode);
            
            //elementos novos
            if (current == null)
                // sem botao neste passo: mostrar mensagem e avancar depois
                new MessageDialogThread(this, message).start();

            else {
                highlight = new ColorFader(current, Color.green);
                highlight.start();
                
                // Novo ToolTip segue o script.
                current.setToolTipText(message);

                JToolTip tip = current.createToolTip();
                tip.setBackground(Color.green);
                tip.setOpaque(true);
            }
            
        } catch (IndexOutOfBoundsException e) {
            // depois do ultimo passo: remover os listeners dos botoes
            setListenersEnabled(false);
        }
    }

    private void setListenersEnabled(boolean enabled) {

        AbstractButton b;

        // The bound of 10 equals the number of entries in buttonGroups.
        for (int i=0;i<10;i++) {

            if ((b = AppState.mainWindow.findButton(buttonGroups[i])) != null) {

                // Controlar a assinatura desses listeners sobre o resultado [enabled]
                if (enabled)
                    b.addMouseListener(this);
                else
                    b.removeMouseListener(this);
            }
        }
    }
  
    @Override
    public final void mouseClicked(MouseEvent me) { }
    @Override
    public final void mouseEntered(MouseEvent me) { }
    @Override
    public final void mouseExited(MouseEvent me) { }

    @Override
    public final void mousePressed(MouseEvent me) {
        
		me.getComponent();
        
        // Only a press on the current step's button advances; presses on other tutorial buttons
        // are ignored.
        if (AppState.mainWindow.findButton(buttonGroups[stepIndex]) == me.getSource())
            advance();
    }
    
    @Override
    public final void mouseReleased(MouseEvent me) { }
}
