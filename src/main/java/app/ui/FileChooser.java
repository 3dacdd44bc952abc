/*
 * Modal Swing dialog for picking a file or directory. showDialog builds it, blocks while it is
 * shown, and returns whatever the listeners left in selected before disposing it. changeDirectory
 * reads a directory through FileUtils.collectFiles and starts a FileListLoader thread that sorts
 * the list and fills fileLabels. select keeps the name field, the open-folder button and the label
 * highlight in step with selected. The button, key, path-field and name-field listeners all call
 * back into changeDirectory, select and navigate, sharing this instance's package-private fields.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SpringLayout;
import javax.swing.filechooser.FileFilter;

import app.schematic.FileUtils;
import app.schematic.Settings;
import app.schematic.TextUtils;

public class FileChooser extends BaseFrame
   {
   /**
    * Registered with the global KeyboardFocusManager in the constructor; dispose removes it,
    * otherwise it would stay registered after the dialog is gone.
    */
   private final KeyNavigator keyDispatcher = new KeyNavigator ( this );
   /**
    * Time of the last left click on any file label; FileLabelListener treats a click within 300 ms
    * of it on the selected file as a double click.
    */
   long lastClickTime = 0;
   /* bit 1: directories selectable, bit 2: files selectable */
   final byte selectionMode;
   /* 1: save dialog; other values choose the icon of the select button */
   final byte dialogType;
   private final FileFilter fileFilter;
   /** user selection */
   File selected = null;
   File currentDir = null;
   /* of File objects */
   LinkedList files = null;
   /**
    * Parallel to files: entry ix is the label for files.get(ix) once the loader has created it;
    * until then it is null.
    */
   JLabel[] fileLabels = null;
   private Container panel = new Container();
   private final SpringLayout layout = new SpringLayout();
   protected final PathTextField pathField;
   protected final PathTextField nameField = new PathTextField ( "", true );
   final JButton homeButton;
   final JButton upButton;
   final JButton newFolderButton;
   final JButton selectButton = new JButton ( "select" );
   final JButton cancelButton = new JButton ( "cancel" );
   final JButton openFolderButton = new JButton ( "open folder" );
   /**
    * The most recently started loader; an older loader compares itself with this field and stops
    * once a newer directory change has replaced it.
    */
   FileListLoader loader = null;

   /**
    * The dialog is modal, so setVisible(true) returns only after dispose. The value returned is
    * then null after cancel or Escape, or the chosen file otherwise.
    */
   public static File showDialog ( final String path, final FileFilter filter,
      final byte selectionMode, final byte dialogType )
      {
      FileChooser chooser;
      ( chooser = new FileChooser ( path, filter, selectionMode, dialogType ) ).setVisible ( true );
      return chooser.selected;
      }

   public static File showDialog ( final byte pathIndex,
      final FileFilter filter, final byte selectionMode, final byte dialogType )
      {
      // The byte index is turned into a start path by DirectoryLocator.resolveDir.
      return showDialog ( DirectoryLocator.resolveDir ( pathIndex ), filter,
         selectionMode, dialogType );
      }

   public FileChooser ( final String path, final FileFilter filter, final byte selectionMode,
      final byte dialogType )
      {
      super ( 450, 350 );
      StringBuilder msg;
      // Two field heights plus 2 pixels each, e.g. a 20-pixel field gives a 44-pixel panel; used
      // for both the top panel and the button panel.
      final Dimension sDimension = new Dimension ( fieldSize.width, 2 * ( fieldSize.height + 2 ) );
      // A null or blank path starts in the user's home; otherwise system properties inside the
      // path are expanded first.
      final String startPath = TextUtils.isNullOrBlank ( path ) ? System.getProperty ( "user.home" )
         : TextUtils.expandSystemProperties ( path );
      this.setModal ( true );
      this.setLayout ( this.baseLayout );
      KeyboardFocusManager.getCurrentKeyboardFocusManager ().addKeyEventDispatcher ( keyDispatcher );
      this.addWindowListener ( new WindowCloseListener ( this ) );
      this.selectionMode = selectionMode;
      this.fileFilter = filter;
      this.dialogType = dialogType;
      msg = new StringBuilder ().append ( "please select " );
      // Modes other than 1 to 3 leave the title as "please select " with nothing after it.
      if ( selectionMode == 1 )
         msg.append ( "a directory" );
      else if ( selectionMode == 2 )
         msg.append ( "a file" );
      else if ( selectionMode == 3 )
         msg.append ( "a directory or file" );
      try
         {
         String[] ext;
         // Endings are added only when files are selectable and the filter is an
         // ExtensionFileFilter with extensions. Any other filter type throws ClassCastException
         // and a null filter throws NullPointerException; both leave the title without endings.
         // Example: extensions {"cir", "net"} give " with endings  cir net", since every ending
         // gets its own leading space.
         if ( ( selectionMode & 2 ) == 2
            && ( ext = ( (ExtensionFileFilter) filter ).extensions ) != null && ext.length > 0 )
            if ( ext.length != 1 )
               {
               /* multiple endings allowed */
               msg.append ( " with endings " );
               for ( final String s : ext )
                  msg.append ( " " ).append ( s );
               }
            else
               {
               /* one ending allowed */
               msg.append ( " with ending " ).append ( ext[0] );
               }
         }
      catch ( final ClassCastException | NullPointerException ex )
         {
         /* filter without endings */
         }
      this.setTitle ( msg.toString () );
      // A single listener for all buttons; it tells them apart by event source.
      final ButtonListener buttonL = new ButtonListener ( this );
      this.panel.setLayout ( this.layout );
      this.add ( this.panel, BorderLayout.NORTH );
      /* textfield */
      this.pathField = new PathTextField ( startPath );
      this.panel.add ( this.pathField );
      this.layout.putConstraint ( SpringLayout.NORTH, this.pathField, 2, SpringLayout.NORTH,
         this.panel );
      this.layout.putConstraint ( SpringLayout.WEST, this.pathField, 0, SpringLayout.WEST,
         this.panel );
      this.pathField.setEditable ( true );
      // Every edit of the path field runs PathFieldListener, so the chooser can move while the
      // user types.
      this.pathField.getDocument ().addDocumentListener ( new PathFieldListener ( this ) );
      this.panel.setPreferredSize ( sDimension );
      this.pathField.setPreferredSize ( fieldSize );
      SpiceUtil.pinRightEdge ( this.pathField, this.panel, this.layout, 0 );
      /* control buttons; left */
      this.upButton = new JButton ();
      // If the icon setter returns true, the label goes into the tooltip; otherwise it becomes the
      // button text. The home and new-folder buttons below follow the same pattern.
      if ( LinkButton.setArrowLeftIcon ( this.upButton ) )
         this.upButton.setToolTipText ( "up" );
      else
         this.upButton.setText ( "up" );
      this.upButton.addMouseListener ( buttonL );
      SpiceUtil.attachBelow ( this.upButton, this.pathField, this.panel, this.layout );
      this.homeButton = new JButton ();
      if ( LinkButton.setHomeIcon ( this.homeButton ) )
         this.homeButton.setToolTipText ( "home" );
      else
         this.homeButton.setText ( "home" );
      this.homeButton.addMouseListener ( buttonL );
      SpiceUtil.attachRight ( this.homeButton, this.upButton, this.panel, this.layout );
      this.newFolderButton = new JButton ();
      if ( LinkButton.setDirIcon ( this.newFolderButton ) )
         this.newFolderButton.setToolTipText ( "new Folder" );
      else
         this.newFolderButton.setText ( "new Folder" );
      this.newFolderButton.addMouseListener ( buttonL );
      SpiceUtil.attachRight ( this.newFolderButton, this.homeButton, this.panel, this.layout );
      // The start location is applied only after pathField exists, because changeDirectory and
      // select read and write it. A start path naming a file selects that file, which also opens
      // its parent; a path that does not exist falls back to FileUtils.userDir.
      final File startDir = new File ( startPath );
      if ( startDir.isDirectory () )
         this.changeDirectory ( startDir );
      else if ( startDir.isFile () )
         this.select ( startDir );
      else
         this.changeDirectory ( new File ( FileUtils.userDir ) );
      /* name field */
      SpiceUtil.pinTopLeft ( nameField, buttonPanel, buttonLayout, 0 );
      nameField.setPreferredSize ( fieldSize );
      SpiceUtil.pinRightEdge ( nameField, buttonPanel, buttonLayout, 0 );
      // The listener is attached after the initial selection, so filling in the start file's name
      // does not run it.
      nameField.getDocument ().addDocumentListener ( new NameFieldListener ( this ) );
      /* bottom */
      SpiceUtil.attachBelow ( cancelButton, nameField, buttonPanel, buttonLayout );
      cancelButton.addMouseListener ( buttonL );
      LinkButton.setCloseIcon ( cancelButton );
      SpiceUtil.attachRight ( selectButton, cancelButton, buttonPanel, buttonLayout );
      selectButton.addMouseListener ( buttonL );
      buttonPanel.setPreferredSize ( sDimension );
      // dialogType picks the select button's icon: 2 directory, 3 circuit, 4 library, 5 file, and
      // 1 the save icon with the text "save". Any other value keeps the plain "select" button.
      if ( 2 == dialogType )
         LinkButton.setDirIcon ( selectButton );
      else if ( 4 == dialogType )
         LinkButton.setLibraryIcon ( selectButton );
      else if ( 3 == dialogType )
         LinkButton.setCircuitIcon ( selectButton );
      else if ( 5 == dialogType )
         LinkButton.setFileIcon ( selectButton );
      else if ( 1 == dialogType )
         {
         LinkButton.setSaveIcon ( selectButton );
         selectButton.setText ( "save" );
         }
      SpiceUtil.attachRight ( openFolderButton, selectButton, buttonPanel, buttonLayout );
      openFolderButton.addMouseListener ( buttonL );
      LinkButton.setDirIcon ( openFolderButton );
      // Stays hidden until select picks a directory.
      openFolderButton.setVisible ( false );
      this.add ( buttonPanel, BorderLayout.SOUTH );
      }

   @Override
   public void dispose ()
      {
      // The removal is wrapped so that super.dispose still runs if it throws.
      try
         {
         KeyboardFocusManager.getCurrentKeyboardFocusManager ().removeKeyEventDispatcher (
            keyDispatcher );
         }
      catch ( final Exception ex )
         {
         /* ignored */
         }
      super.dispose ();
      }

   /**
    * changes current directory (dispose old file list, reads new file list from disk)
    *
   * @param dir
    */
   protected final void changeDirectory ( final File dir )
      {
      // A file argument moves to its parent, and a path that is neither a file nor a directory
      // falls back to the user's home.
      if ( dir.isDirectory () )
         this.currentDir = dir;
      else if ( dir.isFile () )
         this.currentDir = dir.getParentFile ();
      else
         this.currentDir = new File ( System.getProperty ( "user.home" ) );
      // The unsorted list replaces files at once; FileListLoader sorts it on its own thread.
      this.files = FileUtils.collectFiles ( (byte) 1, this.currentDir, null,
         this.fileFilter );
      // The path field is rewritten only when it differs, because setText runs PathFieldListener,
      // which calls changeDirectory again; the comparison ends that loop. Swing throws
      // IllegalStateException when a document is changed from inside its own notification, which
      // happens when the move was started by typing in the path field.
      if ( ! this.currentDir.getAbsolutePath ().contentEquals ( this.pathField.getText () ) )
         try
            {
            this.select ( null );
            this.setPathText ( this.currentDir.getAbsolutePath () );
            }
         catch ( final IllegalStateException ex )
            {
            /* ignored */
            }

      /* prepare gadget array */
      this.fileLabels = new JLabel[ this.files.size () ];
      // The old labels are removed and the new array is sized to the file count. Its entries stay
      // null until the loader fills them.
      this.listPanel.removeAll ();
      // The field is replaced before the thread starts, so any loader still running for the
      // previous directory sees it is no longer current and stops.
      this.loader = new FileListLoader ( this );
      this.loader.start ();
      }

   private void setPathText ( final String text )
      {
      final String txt = text.trim ();
      // Only paths naming a directory are written, e.g. a path to a file leaves the field
      // unchanged; the untrimmed text is what gets stored.
      if ( new File ( txt ).isDirectory () )
         this.pathField.setText ( text );
      }

   protected final void navigate ( final char updown )
      {
      // Moves the selection one entry up ('u') or down ('d') in files; with no selection the first
      // entry is selected. After the search loop, ix is the index of the selected file.
      int ix = -1;
      try
         {
         /* direction is up or down */
         if ( this.selected == null )
            {
            this.select ( (File) this.files.getFirst () );
            return;
            }
         for ( final Object selFile : this.files )
            {
            ix++;
            if ( ( (File) selFile ).getAbsolutePath ().contentEquals ( this.selected.getAbsolutePath () ) )
               break;
            }
         // Stepping past either end throws IndexOutOfBoundsException, which is ignored, e.g. 'u'
         // on index 0 asks for index -1 and nothing happens.
         if ( updown == 'u' )
            this.select ( (File) this.files.get ( ix - 1 ) );
         else if ( updown == 'd' )
            this.select ( (File) this.files.get ( ix + 1 ) );
         else
            throw new IllegalArgumentException ( String.valueOf ( updown ) );
         }
      catch ( final IndexOutOfBoundsException ex )
         {
         /* user tries to navigate out of bounds; ignore user action */
         return;
         }
      }

   protected final void select ( final File f )
      {
      // A null argument clears the name field and the selection, which also hides the open-folder
      // button and removes every highlight.
      if ( f == null )
         nameField.setText ( null );
      else
         {
         final File dir = f.getParentFile ();
         // currentDir is null only during construction; a file in another directory first opens
         // that directory. changeDirectory clears the selection, which is set again just below.
         if ( this.currentDir == null
            || ! dir.getAbsolutePath ().contentEquals ( this.currentDir.getAbsolutePath () ) )
            this.changeDirectory ( dir );
         // The name is written only when it differs, because setText runs NameFieldListener, which
         // calls select again. The IllegalStateException comes from changing the document inside
         // its own notification.
         if ( ! f.getName ().contentEquals ( nameField.getText () ) )
            try
               {
               nameField.setText ( f.getName () );
               }
            catch ( final IllegalStateException ex )
               {
               /* ignored */
               }
         }
      this.selected = f;
      this.openFolderButton.setVisible ( this.selected != null && this.selected.isDirectory () );
      int ix = 0;
      // Labels are matched to files by position. ix is advanced in finally so it stays aligned
      // even when a label is still missing.
      for ( final File fileX : (LinkedList<File>) this.files )
         try
            {
            if ( this.selected != null
               && fileX.getAbsolutePath ().contentEquals ( this.selected.getAbsolutePath () ) )
               {
               this.fileLabels[ix].setBackground ( Settings.shadeColor );
               }
            else
               {
               this.fileLabels[ix].setBackground ( null );
               }
            }
         catch ( final NullPointerException ex )
            {
            /* label not created yet */
            }
         catch ( final ArrayIndexOutOfBoundsException ex )
            {
            /* label array shorter than file list */
            if ( ix >= 0 )
               break;
            }
         finally
            {
            ix++;
            }
      }
   }
