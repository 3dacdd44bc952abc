/*
 * Shows hover and press feedback on a HoverLabel by swapping its border for a one-pixel line
 * border in a Styles colour. The hovered flag is set on enter and cleared on exit, so a release
 * can restore the border that matches where the pointer is now.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;

final class BorderHoverListener implements MouseListener
   {
   /**
    * Set by mouseEntered and cleared by mouseExited; mouseReleased reads it to choose which border
    * to restore.
    */
   private boolean hovered;
   private HoverLabel owner;

   BorderHoverListener ( final HoverLabel owner )
      {
      this.owner = owner;
      this.hovered = false;
      }

   @Override
   public final void mouseClicked ( final MouseEvent e )
      {
      /* not required */
      }

   @Override
   public final void mouseExited ( final MouseEvent e )
      {
      this.hovered = false;
      owner.setBorder ( BorderFactory.createLineBorder ( Styles.idleBorderColor, 1, false ) );
      }

   @Override
   public final void mouseEntered ( final MouseEvent e )
      {
      this.hovered = true;
      owner.setBorder ( BorderFactory.createLineBorder ( Styles.linkColor, 1, false ) );
      }

   @Override
   public final void mousePressed ( final MouseEvent e )
      {
      owner.setBorder ( BorderFactory.createLineBorder ( Styles.focusColor, 1, false ) );
      }

   @Override
   public final void mouseReleased ( final MouseEvent e )
      {
      // The release reuses the enter and exit handlers, so the pressed colour is always replaced:
      // by the hover border if the pointer is still over the label, otherwise by the idle border.
      if ( hovered )
         mouseEntered ( e );
      else
         mouseExited ( e );
      }
   }
