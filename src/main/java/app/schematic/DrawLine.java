/*
 * Holds one drawing element of a component symbol and draws it on a SchematicCanvas. The
 * constructor splits a library description line into space-separated tokens and matches the first
 * token against TYPE_NAMES. It then reads that type's points, colour, angle, size, text and fill
 * from fixed token positions, and its points are passed through the component's transform.
 * getBounds and drawAt later combine these relative points with the component position and the
 * canvas offset. Parse errors show a dialog and are rethrown to the caller.
 */
package app.schematic;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import javax.swing.JOptionPane;

public final class DrawLine
{
	/**
	 * Type prefixes tested in this order; the first one that starts the token wins. "earc" is
	 * stored as "arc".
	 */
	private static String[] TYPE_NAMES
		= new String[]{"text","rectangle","ellipse","line","earc","arc","polygon"};


	/**
	 * Stays null when no prefix matches; getBounds then returns null and drawAt stops after
	 * setting colour and stroke.
	 */
	String type = null;
	private ScaledPoint[] points;

	/**
	 * Fill level from 0 to 127. 127 fills opaquely, 0 or less draws only the outline, and values
	 * in between fill with alpha fillAlpha/127. It keeps its default of 127 for lines and text.
	 */
	private byte fillAlpha = (byte) 127;

	private int color = 0xff;

	private int angle;
	/**
	 * Font size for text, arc extent in degrees for arcs.
	 */
	private int size;
	
	private String text = null;


	/**
	 * Returns {minX, minY, maxX, maxY} in scaled coordinates that include the component position
	 * but not the canvas offset. For two-point shapes, the second point is a size relative to the
	 * first. For example, p0=(10,20) and p1=(-4,6) give x from 6 to 10 and y from 20 to 26, and
	 * then the position is added.
	 */
	public final int[] getBounds(SchematicComponent comp)
	{
		if(this.type == null)
		{
			return null;
		}

		int minX, maxX, minY, maxY;
		int x1, x2, y1, y2;

		// Ellipse and rectangle get treated exactly the same way
		if(this.type.contentEquals("rectangle") || this.type.contentEquals("ellipse"))
		{
			x1 = this.points[0].getScaledX();
			y1 = this.points[0].getScaledY();
			x2 = this.points[0].getScaledX() + this.points[1].getScaledX();
			y2 = this.points[0].getScaledY() + this.points[1].getScaledY();
		}
		else if(this.type.contentEquals("line"))
		{
			x1 = this.points[0].getScaledX();
			y1 = this.points[0].getScaledY();
			x2 = this.points[0].getScaledX() + this.points[1].getScaledX();
			y2 = this.points[0].getScaledY() + this.points[1].getScaledY();
		}
		else if(this.type.contentEquals("arc"))
		{
			x1 = this.points[0].getScaledX();
			y1 = this.points[0].getScaledY();
			x2 = this.points[0].getScaledX() + this.points[1].getScaledX();
			y2 = this.points[0].getScaledY() + this.points[1].getScaledY();
		}
		else if(this.type.contentEquals("polygon"))
		{
			x1 = this.points[0].getScaledX();
			y1 = this.points[0].getScaledY();
			x2 = this.points[0].getScaledX();
			y2 = this.points[0].getScaledY();

			// A polygon's box is the minimum and maximum over all its points, starting from the
			// first point.
			for(int i = 1; i < this.points.length; i++)
			{
				x1 = SpiceUtil.minInt(x1, this.points[i].getScaledX());
				y1 = SpiceUtil.minInt(y1, this.points[i].getScaledY());
				x2 = SpiceUtil.maxInt(x2, this.points[i].getScaledX());
				y2 = SpiceUtil.maxInt(y2, this.points[i].getScaledY());
			}

		}
		else if(this.type.contentEquals("text"))
		{
			x1 = this.points[0].getScaledX();
			y1 = this.points[0].getScaledY();
			x2 = this.points[0].getScaledX() + this.size;
			// Text spans size to the right and size upward from its anchor.
			y2 = this.points[0].getScaledY() - this.size;
		}
		else
		{
			System.err.println("WARNING: For drawing element type \"" + this.type + "\" "
				+ "there is no algorithm to get positions");


			x1 = x2 = this.points[0].getScaledX();
			y1 = y2 = this.points[0].getScaledY();
		}

		// Normalising here lets negative sizes work; a rectangle drawn leftward still gets minX <
		// maxX.
		minX = SpiceUtil.minInt(x1, x2);
		maxX = SpiceUtil.maxInt(x1, x2);

		minY = SpiceUtil.minInt(y1, y2);
		maxY = SpiceUtil.maxInt(y1, y2);

		minX += comp.position.getScaledX();
		minY += comp.position.getScaledY();
		maxX += comp.position.getScaledX();
		maxY += comp.position.getScaledY();

		return new int[]{minX, minY, maxX, maxY};
	}

	final void draw(SchematicCanvas canvas, SchematicComponent comp)
	{
		this.drawAt(canvas, comp, 0, 0);
	}

	final void drawAt(SchematicCanvas canvas, SchematicComponent comp, int offsetX, int offsetY)
	{
		// Colour and stroke are set before the null-type check, so they change the canvas graphics
		// even for an element that draws nothing.
		canvas.g.setColor(new Color(this.color));
		if(Settings.getBooleanSetting(SettingKey.ENABLE_STROKES))
		{
			canvas.g.setStroke(new BasicStroke(
				Settings.getFloatSetting(FloatSetting.STROKE_THICKNESS)
			));
		}

		if(this.type == null)
		{
			return;
		}

		if(this.type.contentEquals("line"))
		{
			// Screen position = component position + element point - canvas scroll offset + caller
			// offset. The end point is the start plus the relative second point.
			int x1 = comp.position.getScaledX() + this.points[0].getScaledX() - canvas.offsetX + offsetX;
			int y1 = comp.position.getScaledY() + this.points[0].getScaledY() - canvas.offsetY + offsetY;

			int x2 = x1 + this.points[1].getScaledX();
			int y2 = y1 + this.points[1].getScaledY();

			canvas.g.drawLine(x1, y1, x2, y2);
		}
		else if(this.type.contentEquals("arc"))
		{
			int x = comp.position.getScaledX() + this.points[0].getScaledX() - canvas.offsetX + offsetX;
			int y = comp.position.getScaledY() + this.points[0].getScaledY() - canvas.offsetY + offsetY;

			int width = this.points[1].getScaledX();
			int height = this.points[1].getScaledY();

			// A negative size is flipped so the arc call gets a positive width and height. For
			// example, x=100 and width=-30 become x=70 and width=30.
			if(width < 0)
			{
				width = -width;
				x -= width;
			}
			if(height < 0)
			{
				height = -height;
				y -= height;
			}

			int theta = this.size;
			// Each rotation step of the component turns the start angle by 90 degrees; rotation 1
			// with angle 0 starts at 90.
			int phi = this.angle + comp.getRotation()*90;

			if(this.fillAlpha == 127)
			{
				canvas.g.fillArc(x, y, width, height, phi, theta);
			}
			else
			{
				if(this.fillAlpha <= 0)
				{
					canvas.g.drawArc(x, y, width, height, phi, theta);
				}
				else
				{
					// Alpha example: fillAlpha 95 gives 95/127, about 0.75. The composite is put
					// back to SchematicCanvas.overComposite right after filling, so later elements
					// are not drawn translucent.
					canvas.g.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER,
						(float) this.fillAlpha / 127f
					));

					canvas.g.fillArc(x, y, width, height, phi, theta);

					canvas.g.setComposite(SchematicCanvas.overComposite);
				}
			}
		}
		else if(this.type.contentEquals("text"))
		{
			int textSize = this.size;
			// A new Monospaced bold font is created only when the current font's size differs from
			// this element's size.
			if(canvas.g.getFont() == null || canvas.g.getFont().getSize() != textSize)
			{
				Font font = new Font("Monospaced", Font.BOLD, textSize);
				canvas.g.setFont(font);
			}

			// Shifts the text left by a quarter of size times its character count and down by half
			// the size, roughly centring it on the point. For example, size 12 and "R1" move it 6
			// left and 6 down.
			int x = comp.position.getScaledX() + this.points[0].getScaledX() - (textSize * this.text.length() / 4) + offsetX;
			int y = comp.position.getScaledY() + this.points[0].getScaledY() + (textSize / 2) + offsetY;

			canvas.g.drawString(this.text, x - canvas.offsetX, y - canvas.offsetY);
		}
		else if(this.type.contentEquals("rectangle") || this.type.contentEquals("ellipse"))
		{
			// Bounds already hold the component position, so only the caller and canvas offsets
			// are added here.
			int[] bounds = this.getBounds(comp);

			int x1 = bounds[0] + offsetX;
			int y1 = bounds[1] + offsetY;
			int x2 = bounds[2] + offsetX;
			int y2 = bounds[3] + offsetY;
			int width = x2 - x1;
			int height = y2 - y1;

			if(this.type.startsWith("rect"))
			{
				if(this.fillAlpha == 127)
				{
					canvas.g.fillRect(x1 - canvas.offsetX, y1 - canvas.offsetY, width, height);
				}
				else
				{
					if(this.fillAlpha <= 0)
					{
						canvas.g.drawRect(x1 - canvas.offsetX, y1 - canvas.offsetY, width, height);
					}
					else
					{
						canvas.g.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER,
							(float) this.fillAlpha / 127f
						));

						canvas.g.fillRect(x1 - canvas.offsetX, y1 - canvas.offsetY, width, height);

						canvas.g.setComposite(SchematicCanvas.overComposite);
					}
				}
			}
			else
			{
				if(this.fillAlpha == 127)
				{
					canvas.g.fillOval(x1 - canvas.offsetX, y1 - canvas.offsetY, width, height);
				}
				else
				{
					if(this.fillAlpha <= 0)
					{
						canvas.g.drawOval(x1 - canvas.offsetX, y1 - canvas.offsetY, width, height);
					}
					else
					{
						canvas.g.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER,
							(float) this.fillAlpha / 127f
						));

						canvas.g.fillOval(x1 - canvas.offsetX, y1 - canvas.offsetY, width, height);

						canvas.g.setComposite(SchematicCanvas.overComposite);
					}
				}
			}
		}
		else if(this.type.contentEquals("polygon"))
		{
			int[] buffX = new int[this.points.length];
			int[] buffY = new int[this.points.length];

			for(int i = 0; i < this.points.length; i++)
			{
				buffX[i] = this.points[i].getScaledX() + comp.position.getScaledX() - canvas.offsetX + offsetX;
				buffY[i] = this.points[i].getScaledY() + comp.position.getScaledY() - canvas.offsetY + offsetY;
			}

			if(this.fillAlpha == 127)
			{
				canvas.g.fillPolygon(buffX, buffY, buffX.length);
			}
			else
			{
				// Without fill, the points are joined in order and the last point is not linked
				// back to the first.
				if(this.fillAlpha <= 0)
				{
					// Imagine it's open (not closed)
					for(int i = 1; i < this.points.length; i++)
					{
						canvas.g.drawLine(buffX[i - 1], buffY[i - 1], buffX[i], buffY[i]);
					}
				}
				else
				{
					canvas.g.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER,
						(float) this.fillAlpha / 127f
					));

					canvas.g.fillPolygon(buffX, buffY, buffX.length);

					canvas.g.setComposite(SchematicCanvas.overComposite);
				}
			}
		}
	}


	/**
	 * Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal forms. On failure it
	 * shows a dialog naming the token and rethrows, and the constructor's handler then shows a
	 * second dialog.
	 */
	private int parseColor(int pos, String[] parts)
	{
		try
		{
			return Integer.decode(parts[pos]);
		}
		catch(NumberFormatException e)
		{
			MessageDialog.display("In the drawing element " + this.type + "there is a value  called \"" + parts[pos] + "\"\n"
				+ "at a place where a Color definition (inclusive \"#\"at the beginning) number "
				+ "should be."
				, "Please write correct Color in the library"
				, JOptionPane.ERROR_MESSAGE);

			throw e;
		}
	}
	private int parseInteger(int pos, String[] parts)
	{
		try
		{
			return Integer.parseInt(parts[pos]);
		}
		catch(NumberFormatException e)
		{
			MessageDialog.display("In the drawing element " + this.type + "there is a value called \"" + parts[pos] + "\"\n"
				+ "at a place where an integer number should be."
				, "Please write correct Integer number in the library"
				, JOptionPane.ERROR_MESSAGE);

			throw e;
		}
	}
	private float parseFloat(int pos, String[] parts)
	{
		try
		{
			return Float.parseFloat(parts[pos]);
		}
		catch(NumberFormatException e)
		{
			MessageDialog.display("In the drawing element " + this.type + "there is a value called \"" + parts[pos] + "\"\n"
				+ "at a place where a float number should be."
				, "Please write correct Float number in the library"
				, JOptionPane.ERROR_MESSAGE);

			throw e;
		}
	}

	private String parseText(String[] parts)
	{
		if(!this.type.contentEquals("text"))
		{
			System.err.println("You want to parse a Text but this is not a text, but a " + this.type);
			throw new IllegalArgumentException();
		}

		StringBuilder sb = new StringBuilder();
		// Tokens from index 6 onward are joined with single spaces after quote and '>' characters
		// are removed. The constructor then turns the two-character sequence backslash-n into a
		// line break.
		for(int i = 6; i < parts.length; i++)
		{
			sb.append(parts[i].replace("\"", "").replace(">", ""));
			sb.append(" ");
		}
		return sb.toString().trim();
	}
	/**
	 * Reads pointTotal x/y pairs from tokens 1 to 2*pointTotal; three points use tokens 1 to 6.
	 * Each pair goes through comp.transform before it is stored.
	 */
	private void parsePoints(int pointTotal, String[] parts, SchematicComponent comp)
	{
		this.points = new ScaledPoint[pointTotal];

		for(int i = 0; i < pointTotal; i++)
		{
			int i1 = 1 + 2*i;
			int i2 = 2 + 2*i;

			float entryX = Float.parseFloat(parts[i1]);
			float entryY = Float.parseFloat(parts[i2]);

			float[] transformed = comp.transform(entryX, entryY);
			float scaledX = transformed[0];
			float scaledY = transformed[1];

			this.points[i] = new ScaledPoint(scaledX, scaledY);
		}
	}
	/**
	 * Like parsePoints, but it always reads two points from the four token indices given, in x, y,
	 * x, y order.
	 */
	private void parseFixedPoints(int[] indices, String[] parts, SchematicComponent comp)
	{
		this.points = new ScaledPoint[2];

		for(int i = 0; i < 2; i++)
		{
			int i1 = indices[2*i];
			int i2 = indices[2*i + 1];

			float entryX = Float.parseFloat(parts[i1]);
			float entryY = Float.parseFloat(parts[i2]);

			float[] transformed = comp.transform(entryX, entryY);
			float scaledX = transformed[0];
			float scaledY = transformed[1];

			this.points[i] = new ScaledPoint(scaledX, scaledY);
		}
	}


	/**
	 * "1" maps to 127 and "0" to 0. Other values are scaled by 127 and truncated, so "0.75" gives
	 * 95.
	 */
	private byte parseAlpha(int pos, String[] parts)
	{
		String entry = parts[pos].trim();

		if(entry.equals("1"))
		{
			return 127;
		}
		else if(entry.equals("0"))
		{
			return 0;
		}

		try
		{
			float scaled = Float.parseFloat(entry) * 127;
			return (byte) ((int) scaled);
		}
		catch(NumberFormatException | ClassCastException  e)
		{
			MessageDialog.display("In the drawing element " + this.type + "there is a value called \"" + parts[pos] + "\"\n"
				+ "at a place where 0 or 1 (or a value between that, like 0.75) should be."
				, "Please write correct number 0 or 1 or a number between that in the library"
				, JOptionPane.ERROR_MESSAGE);

			throw e;
		}
	}

	public DrawLine(SchematicComponent comp, String drawPart)
	{
		// Runs of spaces count as one separator.
		String[] parts = drawPart.split(" +");


		for(int i = 0; i < TYPE_NAMES.length; i++)
		{
			if(parts[0].toLowerCase().startsWith(TYPE_NAMES[i]))
			{
				if(TYPE_NAMES[i].contentEquals("earc"))
				{
					this.type = "arc";
				}
				else
				{
					this.type = TYPE_NAMES[i];
				}
				break;
			}
		}

		try
		{
			if(this.type == null)
			{
				reportUnknownType(parts[0], drawPart);
			}
			else if(this.type.contentEquals("text"))
			{
				/*
				 * One point at positions 1 and 2, the font size at 3, the color at 4,
				 * the angle at 5 and the text from position 6 on.
				 */
				parsePoints(1, parts, comp);

				int rawFontSize = parseInteger(3, parts);
				// The raw font size from the library is converted by SymbolConverter before it is
				// stored.
				this.size =  SymbolConverter.rescaleForFormat(rawFontSize);

				// This argument is an integer number but not points
				this.color = parseColor(4, parts);
				// This argument is an integer number but not points
				this.angle = parseInteger(5, parts);
				// Now, the text. The whole rest.
				this.text = parseText(parts).replace("\\n", "\n");
			}
			else if(this.type.contentEquals("rectangle") || this.type.contentEquals("ellipse"))
			{
				parsePoints(2, parts, comp);

				// This argument is an integer number but not points
				this.color = parseColor(5, parts);

				// This two arguments are floats but not points
				parseFloat(6, parts);
				parseFloat(7, parts);

				// Rectangles and ellipses read their fill level at token 10; tokens 8 and 9 are
				// not read.
				this.fillAlpha = parseAlpha(10, parts);
			}
			else if(this.type.contentEquals("line"))
			{
				parsePoints(2, parts, comp);

				// This argument is an integer number but not points
				this.color = parseColor(5, parts);

				// This two arguments are floats but not points
				parseFloat(6, parts);
				parseFloat(7, parts);
			}
			else if(this.type.contentEquals("arc"))
			{
				/*
				 * Arc: points at positions 1/2 and 5/6, start angle at 3,
				 * arc angle at 4, color at 7 and the fill alpha at 12.
				 */
				int[] pointPositions = new int[]{1, 2, 5, 6};
				// The second pair (tokens 5 and 6) is the size relative to the first point, as
				// getBounds and drawAt expect.
				parseFixedPoints(pointPositions, parts, comp);

				// This argument is an integer number but not points
				this.angle = parseInteger(3, parts);
				// This argument is an integer number but not points
				this.size = parseInteger(4, parts);

				// For arcs, the color is at position 7
				this.color = parseColor(7, parts);

				// Again there are floats in the description, but not of interest
				parseFloat(8, parts);
				parseFloat(9, parts);


				// Arcs read their fill level at token 12.
				this.fillAlpha = parseAlpha(12, parts);

			}
			else if(this.type.contentEquals("polygon"))
			{
				// The number of points follows the type name.
				String entry = parts[0].toLowerCase().replace("polygon", "");

				// There may be a "-" or a "_" in front of the number.
				if(entry.startsWith("_") || entry.startsWith("-"))
				{
					entry = entry.substring(1);
				}

				// This argument is an integer but NOT a point.
				int pointTotal = Integer.parseInt(entry);

				this.parsePoints(pointTotal, parts, comp);

				this.color = parseColor(1 + 2*pointTotal, parts);

				// Again there are floats in the description, but not of interest
				parseFloat(2+2*pointTotal, parts);
				parseFloat(3+2*pointTotal, parts);

				this.fillAlpha = parseAlpha(6+2*pointTotal, parts);

			}
			else
			{
				this.points = new ScaledPoint[]{};
				reportUnknownType(parts[0], drawPart);
			}
		}
		catch(NumberFormatException e)
		{
			// Reached both for numbers not caught by the parse helpers and after their own
			// dialogs, and then rethrown so the caller can reject the description.
			MessageDialog.display(
				"The following drawing description of component type " + comp.getModel()
				  + " needs a proper integer value:"
				  + "\n\"" + drawPart + "\""
				, "Please correct your library"
				, JOptionPane.ERROR_MESSAGE
			);
			throw e;
		}
		catch(IndexOutOfBoundsException e)
		{
			// Thrown when the line has fewer tokens than its type needs.
			MessageDialog.display(
				"The following drawing description of component type " + comp.getModel()
				  + " is not a complete one:"
				  + "\n\"" + drawPart + "\""
				, "Please correct your library"
				, JOptionPane.ERROR_MESSAGE
			);
			throw e;
		}

	}

	private static void reportUnknownType(final String typeName, final String drawPart)
	{
		// Make a print out of which type someone is allowed to use
		StringBuilder sb = new StringBuilder();
		{
			final String[] legalTypes = DrawLine.TYPE_NAMES;
			for(int i = 0; i < DrawLine.TYPE_NAMES.length; i++)
			{
				// Lists every entry of TYPE_NAMES, including "earc".
				sb.append("\n - " + legalTypes[i]);
			}
		}

		MessageDialog.display(
			"The following drawing description contains a so-called \"" + typeName + "\":"
			  + "\n\"" + drawPart + "\""
			  + "\n\nBut only the following types of drawing Elements are allowed:"
			  + sb.toString()
			, "Please correct your library"
			, JOptionPane.WARNING_MESSAGE
		);
	}

	public final boolean resolvePoints()
	{
		/*
		 * Updates the scaled positions of all points; false when there are none.
		 */
		ScaleSettings.getScaleXRatio();
		ScaleSettings.getScaleYRatio();
		// False for an element with no points, so callers can tell that nothing was updated.
		if(this.points == null)
		{
			return false;
		}
		if(this.points.length == 0)
		{
			return false;
		}
		for(int i = 0; i < this.points.length; i++)
		{
			// Recomputes each point's scaled coordinates in place; getBounds and drawAt read these
			// values.
			this.points[i].updateScaled();
		}

		return true;
	}
}
