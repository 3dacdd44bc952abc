/*
 * Text field for paths with a shared look: every constructor ends in applyStyle, which sets
 * editability, installs a focus border, and adds a hover-border listener and a text popup
 * listener. setEditable is overridden so background and focusability follow editability.
 * addBrowseButton places a button beside the field that opens the path through OpenTextListener.
 */
package app.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import app.schematic.ByteTable;
import app.schematic.LanguageKey;
import app.schematic.Settings;

public final class PathTextField extends JTextField
   {
   public PathTextField ( final String path )
      {
      this ( path, false );
      }

   public PathTextField ( final String value, final boolean editable )
      {
      super ( value );
      this.applyStyle ( editable );
      }

   /* read-only field with monospaced font */
   public PathTextField ( final String value, final byte unusedMarker )
      {
      // The byte argument only picks this overload; the result is a read-only field with a
      // monospaced font.
      this ( value, 'm' );
      }

   private PathTextField ( final String value, final char decoratorParameter )
      {
      super ( value );
      this.applyStyle ( false );
      // The font is always 14-point Monospaced, whatever the char argument.
      this.setFont ( createFont ( 'm' ) );
      }

   private void applyStyle ( final boolean editable )
      {
      this.setEditable ( editable );
      Styles.installFocusBorder ( editable, this );
      this.addMouseListener ( new HoverBorderListener ( editable, this ) );
      this.addMouseListener ( new TextPopupListener ( this ) );
      }

   public static Font createFont ( final char style )
      {
      // Only 'm' is accepted; any other style throws IllegalArgumentException.
      if ( 'm' == style )
         return new Font ( "Monospaced", Font.PLAIN, 14 );
      throw new IllegalArgumentException ( "illegal text style=" + style );
      }

   public final JButton addBrowseButton ( final Container c, final SpringLayout l )
      {
      // A button is added only when the text names an existing path at call time; otherwise
      // nothing is added and null is returned, so callers must check. Its label comes from
      // ByteTable for the GUI language code.
      final File f = new File ( this.getText () );
      if ( f.exists () )
         {
         final JButton b;
         final byte langId = Settings.getLanguageCode ( LanguageKey.guiLang );
         LinkButton.setDirIcon ( b = new JButton ( ByteTable.decode ( ByteTable.tableB, langId ) ) );
         b.addMouseListener ( new OpenTextListener ( this ) );
         SpiceUtil.attachRight ( b, this, c, l );
         return b;
         }
      return null;
      }

   @Override
   public final void setEditable ( final boolean b )
      {
      super.setEditable ( b );
      // The background is replaced only when it is unset or white, so a custom colour is kept.
      // Editable fields turn white; read-only ones get null and show the parent's background.
      if ( this.getBackground () == null || this.getBackground () == Color.white
         || this.getBackground () == Color.WHITE )
         this.setBackground ( b ? Color.WHITE : null );
      // Read-only fields also lose focusability, so keyboard focus traversal skips them.
      this.setFocusable ( b );
      }
   }
