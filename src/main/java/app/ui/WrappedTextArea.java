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
      final String[] propValues = this.getText ().split ( "\n" );
      numLines = propValues.length;
      for ( int i = 0; i < propValues.length; i++ )
         {
         final int lineSize = propValues[i].length ();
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
      final int ffHeight;
      this.getFont ().getSize ();
      final int[] ds = this.measureText ();
      final String[] plines = this.getText ().split ( "\n" );
      final String text = plines[ds[2]];
      maxWidth = getFontMetrics ( this.getFont () ).stringWidth ( text );
      ffHeight = getFontMetrics ( this.getFont () ).getHeight () * ds[0];
      return new int[] { maxWidth, ffHeight };
      }

   public final Dimension getTextDimension ()
      {
      final int[] ds = this.computePixelSize ();
      return new Dimension ( ds[0], ds[1] );
      }
   }
