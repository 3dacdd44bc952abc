/*
 * Read-only, word-wrapping text area with a transparent background. Its row and column counts are
 * set from the text at construction: rows are the line count and columns the longest line's
 * length. computePixelSize measures the same text in pixels with the current font, and
 * getTextDimension wraps that result in a Dimension.
 */
package app.ui;

import java.awt.Dimension;

import javax.swing.JTextArea;

public final class WrappedTextArea extends JTextArea
   {
   public WrappedTextArea ( final String text )
      {
      super ( text );
      this.setBackground ( null );
      this.setEditable ( false );
      this.setLineWrap ( true );
      this.setWrapStyleWord ( true );
      /* adjust size */
      final int[] ds = this.measureText ();
      this.setRows ( ds[0] );
      this.setColumns ( ds[1] );
      this.addMouseListener ( new TextPopupListener ( this ) );
      }

   /* returns number of lines, length of the longest line and its index */
   private int[] measureText ()
      {
      int numLines = 0, maxLineLength = 0, maxLineLengthPosition = 0;
      // String.split drops trailing empty strings, e.g. "ab\ncdef\n" gives 2 lines with the
      // longest, 4 characters, at index 1, hence 2 rows and 4 columns. Empty text yields one line
      // of length 0.
      final String[] lines = this.getText ().split ( "\n" );
      numLines = lines.length;
      for ( int i = 0; i < lines.length; i++ )
         {
         final int lineSize = lines[i].length ();
         // The strict comparison keeps the first of several equally long lines.
         if ( lineSize > maxLineLength )
            {
            maxLineLengthPosition = i;
            maxLineLength = lineSize;
            }
         }
      return new int[] { numLines, maxLineLength, maxLineLengthPosition };
      }

   public final int[] computePixelSize ()
      {
      int maxWidth;
      final int height;
      this.getFont ().getSize ();
      final int[] ds = this.measureText ();
      final String[] lines = this.getText ().split ( "\n" );
      // Width is the pixel width of the line with the most characters, and height is the font's
      // line height times the line count, e.g. 3 lines at 16 pixels give 48.
      final String text = lines[ds[2]];
      maxWidth = getFontMetrics ( this.getFont () ).stringWidth ( text );
      height = getFontMetrics ( this.getFont () ).getHeight () * ds[0];
      return new int[] { maxWidth, height };
      }

   public final Dimension getTextDimension ()
      {
      final int[] ds = this.computePixelSize ();
      return new Dimension ( ds[0], ds[1] );
      }
   }
