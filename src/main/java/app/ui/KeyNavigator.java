/*
 * Global key dispatcher registered by FileChooser. While that dialog is the active window, key
 * presses become chooser actions: Up and Down navigate, Escape cancels with a null result, and
 * Enter confirms a file or, when only files are selectable, opens the selected directory. It
 * always returns false, so every key event still reaches its normal target, such as text typed
 * into the name field.
 */
package app.ui;

import java.awt.Color;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.io.File;

import app.schematic.TextUtils;

final class KeyNavigator implements KeyEventDispatcher
   {
   private FileChooser dialog;

   KeyNavigator ( final FileChooser dialog )
      {
      this.dialog = dialog;
      }

   @Override
   public final boolean dispatchKeyEvent ( final KeyEvent e )
      {
      // The dispatcher sees key events from every window, so it acts only while this dialog is
      // active and only on presses.
      if ( this.dialog.isActive () && e.getID () == KeyEvent.KEY_PRESSED )
         {
         final int c;
         if ( ( c = e.getKeyCode () ) == KeyEvent.VK_UP )
            this.dialog.navigate ( 'u' );
         else if ( c == KeyEvent.VK_DOWN )
            this.dialog.navigate ( 'd' );
         else if ( c == KeyEvent.VK_ESCAPE )
            {
            this.dialog.selected = null;
            this.dialog.dispose ();
            }
         else if ( c == KeyEvent.VK_ENTER )
            if ( this.dialog.selected != null && this.dialog.selected.isFile () )
               {
               /* determine output */
               if ( this.dialog.dialogType == 1 )
                  {
                  final String txt;
                  if ( TextUtils.isBlank ( ( txt = this.dialog.nameField.getText ().trim () ) ) )
                     {
                     this.dialog.nameField.setBackground ( Color.RED );
                     return false;
                     }
                  else
                     this.dialog.selected = new File ( this.dialog.currentDir, txt );
                  }
               if ( this.dialog.selected != null )
                  this.dialog.dispose ();
               }
            else if ( this.dialog.selectionMode == 2
               && this.dialog.selected != null && this.dialog.selected.isDirectory () )
               {
               this.dialog.changeDirectory ( this.dialog.selected );
               }
            else
               ;
         }
      else
         ;
      return false;
      }
   }
