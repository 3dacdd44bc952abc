/*
 * Forwards each mouse click to the main window's dispatcher, passing the clicked component's
 * button or label text and its tooltip text as the action command. Press, release, enter and exit
 * events do nothing.
 */
package app.schematic;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Forwards clicks on buttons and labels, with their text and tooltip text,
 * to the command dispatcher of the main window.
 */
public final class TextClickListener implements MouseListener
{

  @Override
  public final void mouseClicked(final MouseEvent e)
  {
    final Object source = e.getSource();
    String text = null;
    String actionCommand = null;
    try
    {
      // If the source is not a JComponent, this cast fails and both text and command stay null.
      actionCommand = ((JComponent)source).getToolTipText();
      try
      {
        text = ((JButton)source).getText();
      } catch (ClassCastException ex)
      {
        // Components other than JButton or JLabel keep a null text but still pass their tooltip.
        try
        {
          text = ((JLabel)source).getText();
        } catch (ClassCastException ignored)
        {
        }
      }
    } catch (ClassCastException ignored)
    {
    }
    // Dispatch runs for every click, even when text or command is null.
    AppState.mainWindow.dispatcher.dispatchCommand(text, actionCommand, source);
  }

  @Override
  public final void mouseEntered(final MouseEvent e)
  {
  }

  @Override
  public final void mouseExited(final MouseEvent e)
  {
  }

  @Override
  public final void mousePressed(final MouseEvent e)
  {
  }

  @Override
  public final void mouseReleased(final MouseEvent e)
  {

  }

}
