/*
 * Background thread started by FileChooser.changeDirectory. It sorts the dialog's file list
 * ignoring case, then builds one JLabel per file with an icon chosen by type, stacks the labels in
 * listPanel with SpringLayout constraints, and attaches a FileLabelListener to each. The sorted
 * list is written back to dialog.files and labels are stored in fileLabels by the same index, so
 * select can match them by position. After each label it checks whether it is still dialog.loader
 * and stops if a newer directory change has replaced it.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JLabel;

import app.schematic.ComplexKind;
import app.schematic.FilePicker;
import app.schematic.FileUtils;
import app.schematic.Settings;

final class FileListLoader extends Thread
   {
   private FileChooser dialog;

   FileListLoader ( final FileChooser dialog )
      {
      super ();
      this.dialog = dialog;
      }

   @Override
   public final void run ()
      {
      FilePicker picker;
      /* sort files, ignoring case */
      ( picker = new FilePicker () ).ignoreCase = true;
      final LinkedList files = this.dialog.files;
      final LinkedList result = new LinkedList ();
      // Each pass appends one file chosen by the picker from files, given what result already
      // holds, until both sizes match; with ignoreCase the order is case-insensitive, e.g. [b, A,
      // c] becomes [A, b, c].
      while ( result.size () < files.size () )
         result.add ( picker.pickFirstFile ( files, result ) );
      // The list is replaced before any label exists, so label ix always shows files.get(ix).
      this.dialog.files = result;
      final byte fontSize = Settings.getByteSetting ( ComplexKind.DESCRIPTION_TEXT_SIZE );
      final Font font = new Font ( "", Font.PLAIN, fontSize );
      // Each row is 1.5 times the font size, truncated, e.g. size 12 gives 18 pixels. The panel
      // height is rows times that, e.g. 40 files give 720 pixels, so every entry fits in the
      // scroll area.
      final Dimension dim = new Dimension ( 100, (int) ( fontSize * 1.5f ) );
      File f;
      try
         {
         this.dialog.listPanel.setPreferredSize ( new Dimension (
            FileChooser.listSize.width, this.dialog.files.size () * dim.height ) );
         }
      catch ( final Exception ex )
         {
         /* ignored */
         }
      int ix = 0;
      for ( final Object file : this.dialog.files )
         {
         f = (File) file;
         this.dialog.fileLabels[ix] = new JLabel ( f.getName () );
         try
            {
            // The first matching test wins, so directories are checked before any extension list.
            // Files matching none of the lists get the generic file icon, and paths that are
            // neither files nor directories get none. Any exception while loading an icon also
            // leaves the label without one.
            if ( f.isDirectory () )
               /* directory */
               this.dialog.fileLabels[ix].setIcon ( LinkButton.loadIconFile ( "dir" ) );
            else if ( FileUtils.hasExtension ( f, FileUtils.NO_EXTENSION ) )
               /* file without ending */
               this.dialog.fileLabels[ix].setIcon ( LinkButton.loadIconFile ( "" ) );
            else if ( FileUtils.hasExtension ( f, FileUtils.ALIB_EXTENSIONS ) )
               /* component library */
               this.dialog.fileLabels[ix].setIcon ( LinkButton.loadIconFile ( "lib" ) );
            else if ( FileUtils.hasExtension ( f, FileUtils.IMAGE_EXTENSIONS ) )
               /* image formats */
               this.dialog.fileLabels[ix].setIcon ( LinkButton.loadIconFile ( "image" ) );
            else if ( FileUtils.hasExtension ( f, VideoCreator.getFormats () ) )
               /* known video formats */
               this.dialog.fileLabels[ix].setIcon ( LinkButton.loadIconFile ( "video" ) );
            else if ( FileUtils.hasExtension ( f, FileUtils.EMPTY_NAMES ) )
               /* tables */
               this.dialog.fileLabels[ix].setIcon ( LinkButton.loadIconFile ( "table" ) );
            else if ( f.isFile () )
               /* all other types of files */
               this.dialog.fileLabels[ix].setIcon ( LinkButton.loadIconFile ( "file" ) );
            }
         catch ( final Exception ex )
            {
            /* there is no icon available for this file -> no icon */
            }
         try
            {
            this.dialog.fileLabels[ix].setOpaque ( true );
            // The first label is pinned to the panel's top-left corner and each later one sits
            // directly below the previous one, with its right edge 2 pixels inside the panel.
            if ( ix == 0 )
               {
               SpiceUtil.pinTopLeft ( this.dialog.fileLabels[ix], this.dialog.listPanel,
                  this.dialog.listLayout, 0 );
               }
            else
               {
               SpiceUtil.attachBelowOffset ( this.dialog.fileLabels[ix],
                  this.dialog.fileLabels[ix - 1], this.dialog.listPanel, this.dialog.listLayout, 0 );
               }
            this.dialog.fileLabels[ix].setFont ( font );
            this.dialog.fileLabels[ix].setPreferredSize ( dim );
            SpiceUtil.pinRightEdge ( this.dialog.fileLabels[ix], this.dialog.listPanel,
               this.dialog.listLayout, 2 );
            this.dialog.fileLabels[ix].addMouseListener ( new FileLabelListener ( this.dialog, f,
               this.dialog.fileLabels[ix] ) );
            }
         catch ( final NullPointerException ex )
            {
            /* user navigates the dir while fill-loader runs */
            }
         ix++;
         // The check runs after every label, so a superseded loader stops within one entry and
         // never revalidates the panel.
         if ( this != this.dialog.loader )
            /* user navigates the dir while fill-loader runs */
            return;
         }
      // Revalidation lays out the labels added to listPanel, and repaint shows them.
      this.dialog.listPanel.revalidate ();
      this.dialog.listPanel.repaint ();
      }
   }
