/*
 * Toggle label whose click first runs the inherited toggle handling and then asks the owning
 * QrImageFrame to regenerate its QR image, so each click re-renders it.
 */
package app.ui;

import java.awt.event.MouseEvent;

final class ClickCallbackLabel extends ToggleLabel
   {
   private QrImageFrame owner;

   public ClickCallbackLabel ( final QrImageFrame owner, final String text )
      {
      super ( text, true );
      this.owner = owner;
      }

   @Override
   public final void onClick ( final MouseEvent evt )
      {
      super.onClick ( evt );
      /* request update of qr */
      owner.generateQr ();
      }
   }
