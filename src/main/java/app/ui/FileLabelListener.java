/*
 * Listener that FileListLoader attaches to each file label. A left click selects the label's file
 * or enters it, depending on selectionMode. A second click on the already selected file within 300
 * ms closes the dialog with that file as the result. A right click opens a popup whose delete item
 * is handled by DeleteMenuListener, which reads this listener's file and dialog fields.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import app.schematic.HoverHighlighter;

final class FileLabelListener extends HoverHighlighter
   {
   /**
    * Package-private so DeleteMenuListener can read it.
    */
   final File file;
   private final Component component;
   FileChooser dialog;

   FileLabelListener ( final FileChooser dialog, final File file, final Component c )
      {
      super ();
      this.dialog = dialog;
      this.component = c;
      this.file = file;
      }

   @Override
   public final void mouseClicked ( final MouseEvent e )
      {
      final int button = e.getButton ();
      final long now = System.currentTimeMillis ();
      if ( button == MouseEvent.BUTTON1 )
         {
         // Example: a click at t=1000 selects the file and a click at t=1200 on the same label
         // gives 200 < 300, so the dialog closes. A slower second click enters the file if it is a
         // directory and otherwise does nothing.
         if ( this.dialog.selected != null
            && this.file.getAbsolutePath ().contentEquals ( this.dialog.selected.getAbsolutePath () ) )
            if ( now - this.dialog.lastClickTime < 300l )
               this.dialog.dispose ();
            else if ( this.file.isDirectory () )
               this.dialog.changeDirectory ( this.file );
            else
               ;
         else if ( this.file.isDirectory () )
            if ( ( this.dialog.selectionMode & 1 ) == 1 )
               this.dialog.select ( this.file );
            else
               this.dialog.changeDirectory ( this.file );
         else if ( this.file.isFile () )
            if ( ( this.dialog.selectionMode & 2 ) == 2 )
               this.dialog.select ( this.file );
            else
               ;
         else
            ;
         // Updated on every left click, so the 300 ms window is measured from the previous left
         // click on any label.
         this.dialog.lastClickTime = now;
         }
      else if ( button == MouseEvent.BUTTON3 )
         {
         // A new popup is built for each right click and shown at the pointer, in the label's
         // coordinates.
         final JPopupMenu popup = new JPopupMenu ();
         final DeleteMenuListener pl = new DeleteMenuListener ( this );
         final JMenuItem deleteItem;
         LinkButton.setWarnIcon ( deleteItem = new JMenuItem ( "delete" ) );
         deleteItem.addActionListener ( pl );
         popup.add ( deleteItem );
         popup.show ( this.component, e.getX (), e.getY () );
         }
      }
   }
