/*
 * Renders a schematic into an ARGB offscreen image and overlays simulation results on it. paint()
 * draws the background, frame, info strip, plot axis with selected sweep curves, components,
 * labels, wires and hover highlight, and sets the static layout values that paintSample and
 * drawAxis read afterwards. paintSample adds current arrows and texts, voltage fills and labels,
 * the plot pointer and animated expressions for one sample index. Drawing in paint subtracts
 * offsetX/offsetY from scaled positions, while the sample overlays add shiftX/shiftY, which only
 * the copy constructors set through drawCopy. computeBounds and expandBounds produce {minX, minY,
 * maxX, maxY} boxes used for sizing and for hover rectangles.
 */
package app.schematic;

import app.ui.Component2;
import app.ui.SpiceUtil;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Offscreen graphics target.<p><p>
 * 
 * SchematicCanvas represents the schematic as it would appear on the screen. The main difference is that there is no offset because the offset is internally applied in this class, shifting the whole image instead of translating each draw operation.<p>
 * 
 * The image type is TYPE_INT_ARGB, so the image has an alpha channel.
 */

public final class SchematicCanvas extends BufferedImage
{

	/**
	 * Scaled coordinate that maps to pixel (0,0); drawing code subtracts it from scaled positions,
	 * and the bounds constructor puts it 5 pixels above and left of the bounds so a margin
	 * remains.
	 */
	public int offsetX, offsetY;

	/**
	 * Kept so that the copy constructors can create images of the same type as their source;
	 * drawCopy copies it from the source.
	 */
	private int imageType;
	/**
	 * 50% source-over blend used for the translucent voltage polygons and the hover fill.
	 */
	private static AlphaComposite halfAlpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
	public static final AlphaComposite overComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER);
	// meaning 1.0

	private static final BasicStroke thinStroke= new BasicStroke (1.0F);
	/**
	 * The single Graphics2D shared by all drawing methods of this canvas, so color, composite,
	 * stroke and font set by one method stay in effect for the next one.
	 */
	Graphics2D g;

	/**
	 * Info-area layout is static and recomputed on every paint() from that canvas's size, so
	 * paintSample and drawAxis use the values of the most recent paint() on any canvas.
	 */
	private static int plotLeft;
	private static int plotTop;
	private static int labelWidth;
	private static int infoHeight;

	/**
	 * Grid (plot strip) geometry left of the label box, derived in paint() from labelWidth and
	 * infoHeight.
	 */
	private static int gridX;
	private static int gridY;
	private static int gridWidth;
	private static int gridStep;



	/** difference between normal view image and export margins.
	 * Negative numbers shift negatively to the left top.
	 * Different from offsetX, offsetY as the internal coordinates do not need that scrolling bias.
	 */
	private int shiftX;
	/**
	 * Both shifts stay 0 on a canvas built from bounds, since only drawCopy assigns them; the
	 * sample overlays add them to scaled positions.
	 */
	private int shiftY;


	/** position where the copied source image was drawn into this canvas */ int originX, originY;

	/**
	 * Shared by all canvases; setSelectedItem keeps it only for LibraryComponent instances, and
	 * paint() draws its leader line.
	 */
	private static LibraryComponent selectedItem = null;
	/**
	 * Returns a fresh array holding the top-left corner of the info label box as last computed by
	 * paint().
	 */
	public static int[] getOrigin() {
		return new int[] {plotLeft, plotTop};
	}

	public static LibraryComponent getSelectedItem() {
		return selectedItem;
	}




	/** Creates a canvas for the bounds {minX, minY, maxX, maxY} with a margin and room for the info area.
	 * For copying the size from another canvas use the "public SchematicCanvas(SchematicCanvas s, Dimension d, Color c)" constructor.
	 */
	public SchematicCanvas(int[] bounds) {
		// Width is the bounds width plus 10 and height adds INFOHEIGHT for the info strip; e.g.
		// bounds {20,30,220,130} and INFOHEIGHT 60 give a 210×170 image with offset (15,25).
		super(10 +  bounds[2] - bounds[0], 10 + Settings.getIntLimit(ScaleKey.INFOHEIGHT) + bounds[3] - bounds[1], BufferedImage.TYPE_INT_ARGB);

		imageType = BufferedImage.TYPE_INT_ARGB;
		// Subtracting 5 puts minX at pixel 5, leaving half of the 10-pixel extra width as a left
		// margin.
		this.offsetX = bounds[0] - 5;
		this.offsetY = bounds[1] - 5;
		
		g = this.createGraphics();
	}


	/** Copy of a full canvas with a margin of MAX_VOLT_HEIGHT on every side.
	 * In addition we have a background color.
	 */
	public SchematicCanvas(SchematicCanvas s, Color c) {
		// Grows the source by MAX_VOLT_HEIGHT on every side so voltage fills reaching beyond the
		// drawing still fit; e.g. a 300×200 source with MAX_VOLT_HEIGHT 20 becomes 340×240.
		super(s.getWidth() + 2 * Settings.getIntSetting(ScaleConstant.MAX_VOLT_HEIGHT), s.getHeight() + 2 * Settings.getIntSetting(ScaleConstant.MAX_VOLT_HEIGHT), s.imageType);
		
		g = this.drawCopy(s, Settings.getIntSetting(ScaleConstant.MAX_VOLT_HEIGHT), Settings.getIntSetting(ScaleConstant.MAX_VOLT_HEIGHT), c);
	}


	/** Copy of a full canvas into an image of the given dimension.
	 * In addition we have a background color.
	 */
	public SchematicCanvas(SchematicCanvas s, Dimension d, Color c) {
		// The source is still drawn at MAX_VOLT_HEIGHT from the top left, so anything beyond the
		// given dimension is clipped.
		super(d.width, d.height, s.imageType);
		
		g = this.drawCopy(s, Settings.getIntSetting(ScaleConstant.MAX_VOLT_HEIGHT), Settings.getIntSetting(ScaleConstant.MAX_VOLT_HEIGHT), c);
	}



	/**
	 * Copies offset and type from the source, derives shift = origin − offset, optionally fills
	 * the background and draws the source at the origin; e.g. origin 20 and offsetX 15 give shiftX
	 * 5, so scaled x 100 lands at pixel 105, where the source's pixel 85 was copied. The
	 * constructors store the returned graphics in g.
	 */
	private Graphics2D drawCopy(SchematicCanvas s, int originX, int originY, Color c) {
		
		this.imageType = s.imageType;

		this.originX = originX;	this.originY = originY;
		this.offsetX = s.offsetX;
		this.offsetY = s.offsetY;
		shiftX = this.originX - offsetX;
		shiftY = this.originY - offsetY;

		Graphics2D g = this.createGraphics();

		// With a null color the ARGB pixels stay transparent and only the copied image is visible.
		if (c != null) {
			g.setBackground(c);			
			g.setComposite(overComposite); 
			g.setColor(c);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
		}
		g.drawImage(s, originX, originY, null);

		return g;
	}



	/** determines the area of all wires and components to draw as {minX, minY, maxX, maxY}. */
	public static int[] computeBounds() {
		// Both projects must exist; the checks run before any bound is collected.
		if (AppState.getCurrentProject() == null) throw new IllegalArgumentException("FSC is null");
		if (AppState.getLoadedProject() == null) throw new IllegalArgumentException("DSC is null");

		// If no wire owns terminals and the list of components is empty, the result stays
		// {MAX_VALUE, MAX_VALUE, MIN_VALUE, MIN_VALUE}.
		int minX = Integer.MAX_VALUE,
				maxX = Integer.MIN_VALUE,
				minY = Integer.MAX_VALUE,
				maxY = Integer.MIN_VALUE;

		for (Iterator<Wire> i = AppState.getLoadedProject().wires.iterator(); i.hasNext(); ) {
			Wire wire = i.next();
			// Only wires with ownsTerminals count, the same wires paint() draws.
			if (wire.ownsTerminals) {
				for (Terminal t: wire.getPins()) {

					if (t.position.getScaledX() < minX) minX = t.position.getScaledX();
					if (t.position.getScaledY() < minY) minY = t.position.getScaledY();

					if (t.position.getScaledX() > maxX) maxX = t.position.getScaledX();
					if (t.position.getScaledY() > maxY) maxY = t.position.getScaledY();
				}
			}
		}

		for (ListIterator<SchematicComponent> i = AppState.getLoadedProject().components.listIterator(); i.hasNext(); )  {
			SchematicComponent o = i.next();

			// Code 3 takes both drawing items and labels; because the running extremes are passed
			// in, the returned box already contains them and the comparisons below only adopt it.
			int[] bounds = expandBounds(o, (byte) 3, new int[] {minX, minY, maxX, maxY});
			if (bounds[0] < minX) minX = bounds[0];
			if (bounds[1] < minY) minY = bounds[1];

			if (bounds[2] > maxX) maxX = bounds[2];
			if (bounds[3] > maxY) maxY = bounds[3];
		}

		return new int[] {minX, minY, maxX, maxY};
	}



	/** The boundary maximal border registers are components of the input array boundaries[] expanded by the maximal and minimal coordinate values occuring in the component o.
	 * The optional code controls what it shall look at:
	 * <ul><em>1</em> - drawing items</ul><ul><em>2</em> - labels of name, model and values</ul><ul><em>3</em> - both of them</ul>
	 */
	public static int[] expandBounds(SchematicComponent o, byte code, int[] boundaries) {
		// Bit 0 selects drawing items and bit 1 labels, so code 2 yields terminals 0 and
		// description 2.
		int terminals = code & 1;
		int description= code & 2;

		int minX, minY, maxX, maxY;
		// A null array starts from empty extremes, so the box covers this component only, as the
		// hover highlight needs.
		if (boundaries != null) {
			minX = boundaries[0];
			minY = boundaries[1];

			maxX = boundaries[2];
			maxY = boundaries[3];
		} else {
			minX = Integer.MAX_VALUE;
			minY = Integer.MAX_VALUE;
			maxX = Integer.MIN_VALUE;
			maxY = Integer.MIN_VALUE;
		}



		// testing the drawing lines to expand the border
		if (terminals > 0) {
			for (ListIterator<DrawLine> i = o.getDrawItems().listIterator(); i.hasNext(); )	{
				DrawLine those = i.next();
				int[] bounds = those.getBounds(o);
				// Items whose getBounds returns null do not widen the box.
				if (bounds != null) {
					if (bounds[0] < minX) minX = bounds[0];
					if (bounds[1] < minY) minY = bounds[1];

					if (bounds[2] > maxX) maxX = bounds[2];
					if (bounds[3] > maxY) maxY = bounds[3];
				}
			}
		}



		// testing each part of the label text to expand the border
		if (description > 0) {
			// The box starts at the component position plus its text offset and is raised by one
			// font size because paint() draws the first label with its baseline there.
			byte fontSize = Settings.getByteSetting(ComplexKind.DESCRIPTION_TEXT_SIZE);

			int textX = o.position.getScaledX() + o.getTextX();
			int textY = o.position.getScaledY() + o.getTextY() - fontSize;

			LinkedList<String> labels = collectLabels(o);
			int nr = labels.size();

			// symbols becomes the longest non-blank label length, while blank labels still add a
			// line through nr.
			int symbols = 0;
			for (Iterator<String> i = labels.iterator(); i.hasNext(); ) {
				String each = i.next();
				if (!TextUtils.isNullOrBlank(each)) {
					int length = each.length();
					if (length > symbols)
							symbols = length;
				}
			}

			// Text extent is estimated, not measured: 0.6×fontSize per character and fontSize+1
			// per line, the line step paint() uses; e.g. fontSize 10 with labels "R1" and "4.7k"
			// gives a 24×22 box.
			double FONTRATIO = 0.6;		// avgCharw = 0.6 * fontSize

			int txtw = (int) (FONTRATIO * fontSize);
			int txth = fontSize +  1;

			int x2= textX + symbols * txtw;
			int y2= textY + nr      * txth;

			if (textX < minX) minX= textX;
			if (textY < minY) minY= textY;

			if (x2  > maxX) maxX= x2;
			if (y2  > maxY) maxY= y2;



		}

		return new int[] {minX, minY, maxX, maxY};
	}




	/** All painting together. For the image export the panel labels here also.
	 */
	public final void paint() {

		SchematicCanvas w= this;
		
		int width = w.getWidth();
		int height = w.getHeight();

		/* paint background */
		Color bgG = Palette.getBackground();
		// A null background leaves the existing pixels untouched.
		if (bgG != null) {
			w.g.setBackground(bgG);
			w.g.setColor(bgG);
			w.g.fillRect(0, 0, width, height);
		}
		
		
		// dig is the longest enabled info text; for day and time it counts the characters of the
		// format pattern, not of the formatted text.
		int dig = 0;
		if (Settings.getBooleanSetting(SettingKey.DRAW_FILENAME)) dig= SpiceUtil.maxInt(dig, AppState.getLoadedProject().file.getName().length());
		if (Settings.getBooleanSetting(SettingKey.DRAW_FILEDAY))  dig= SpiceUtil.maxInt(dig, Settings.getTextSetting(SettingKey2.DATE_FORMAT_DAY).length());
		if (Settings.getBooleanSetting(SettingKey.DRAW_FILETIME)) dig= SpiceUtil.maxInt(dig, Settings.getTextSetting(SettingKey2.DATE_FORMAT_TIME).length());


		// Each character is budgeted 7 pixels plus 2; e.g. only a 7-character file name gives
		// labelWidth 51, and without a loaded project the width is 100.
		if (AppState.getLoadedProject() != null) labelWidth = 2 + 7 * dig;
		else labelWidth = 100;
		infoHeight = Settings.getIntLimit(ScaleKey.INFOHEIGHT);

		// The label box sits in the bottom right corner 2 pixels inside the frame; e.g. a 400×300
		// image with labelWidth 51 and infoHeight 60 gives plotLeft 347 and plotTop 238.
		plotLeft = width  -  2  -  labelWidth;
		plotTop = height  -  2 -  infoHeight;

		// The grid fills the strip left of the label box; continuing the example, gridWidth =
		// 400−51−4 = 345 and gridX = 347−345 = 2.
		gridWidth = w.getWidth() - labelWidth -4;
		gridStep = infoHeight;
		gridX = plotLeft - gridWidth;
		gridY = plotTop;

		
		
		// A null frame color, chosen when DRAW_FRAME is off, skips the frame and separator lines.
		Color bgF = Settings.getBooleanSetting(SettingKey.DRAW_FRAME) ? Palette.getReferenceColor() : null;	// frame

		/* paint the frame only when enabled */
		if (bgF != null) {
			w.g.setColor(bgF);
			w.g.drawRect(2, 2, width -4, height -4);
			// Horizontal separators along the top of the label box and of the grid strip.
			w.g.drawLine(plotLeft, plotTop, 
					plotLeft+labelWidth, plotTop);
			w.g.drawLine(gridX,  gridY,
					gridX+gridWidth, gridY);
		}
		
		// Runs only with a background color and equal offsets; each channel moves one step toward
		// the middle, e.g. white 255 becomes 254, so the pattern is barely visible.
		if (bgG != null && w.offsetX==w.offsetY) {
			int r = bgG.getRed();
			if (r < 127) r++; else r--;
			int g = bgG.getGreen();
			if (g < 127) g++; else g--;
			int b = bgG.getBlue();
			if (b < 127) b++; else b--;
			
			// pixel pattern in a color barely different from the background
			w.g.setColor(new Color(r,g,b,255));
			// Five rows of bits; the mask walks from bit 0 to bit 29, and each set bit draws a
			// single pixel at plotLeft+x, plotTop+y+2.
			final int[] countBinaryData = new int[] {926248212, 340960562, 875720017, 626174354, 842165524};
			for (int y=0; y < 5; y++) {
				for (int x=0, mask = 1; mask <= 0x20000000; mask <<= 1, x++) {
					if ((countBinaryData[y] & mask) == mask) w.g.drawLine(plotLeft + x, plotTop + y + 2, plotLeft + x, plotTop + y + 2);
				}
			}
		}


		Color fG = Palette.getForeground();
		w.g.setColor(fG);
		
		
		
		// paint the axis of the current sample
		if (AppState.getCurrentDocument() != null) w.drawAxis();

		int fontSize2 = w.g.getFont().getSize();
		w.g.setColor(Palette.getForeground());



		if (Settings.getBooleanSetting(SettingKey.DRAW_FILENAME))
			w.g.drawString(AppState.getLoadedProject().file.getName(), plotLeft, plotTop + 2*fontSize2);

		if (Settings.getBooleanSetting(SettingKey.DRAW_FILEDAY))
			w.g.drawString(FileUtils.formatModifiedDay(AppState.getLoadedProject().file),  plotLeft, plotTop + 3*fontSize2);

		if (Settings.getBooleanSetting(SettingKey.DRAW_FILETIME))
			w.g.drawString(FileUtils.formatModifiedTime(AppState.getLoadedProject().file), plotLeft, plotTop + 4*fontSize2);
		
		
		// draw every component
		for (Iterator<SchematicComponent> i = AppState.getLoadedProject().components.iterator(); i.hasNext(); ) {
			SchematicComponent c= i.next();

			// draw every drawItem of the component
			for (Iterator<DrawLine> j = c.getDrawItems().iterator(); j.hasNext(); ) {
				DrawLine u= j.next();

				u.draw(w, c);
			}

			Terminal[] pins= c.getPins();
			for (int j= 0; j< pins.length; j++) {
				Terminal t= pins[j];
				if (t.connections.size() == 0) w.drawUnconnectedNode(t);
			}
		}



		// Labels are drawn only when a main window exists; they use the offset but no shift, and
		// their color comes from the description color field.
		if (AppState.mainWindow != null) {
			int rowCount = AppState.mainWindow.sidePanel.countEnabledOptions();

			w.g.setColor(AppState.mainWindow.sidePanel.descriptionColorField.getBackground());
			w.g.setComposite(overComposite);
			byte fontSize = Settings.getByteSetting(ComplexKind.DESCRIPTION_TEXT_SIZE);
			w.g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, fontSize));

			if (rowCount > 0) {

				for (Iterator<SchematicComponent> i= AppState.getLoadedProject().components.iterator(); i.hasNext(); ) {
					SchematicComponent nearest= i.next();

					int nameX = nearest.position.getScaledX() + nearest.getTextX() - w.offsetX;
					int nameY = nearest.position.getScaledY() + nearest.getTextY() - w.offsetY;

					LinkedList<String> labels = collectLabels(nearest);

					for (Iterator<String> j = labels.iterator(); j.hasNext(); ) {
						w.g.drawString(j.next(), nameX, nameY);
						// Same line step as expandBounds, so the hover box matches the drawn
						// labels.
						nameY += fontSize +1;
					}

				}
			}
		}


		/* line from the selected item to its text position, drawn in dark gray */
		if (SchematicCanvas.selectedItem != null) {
			LibraryComponent originO = SchematicCanvas.selectedItem;

			w.g.setColor(Color.DARK_GRAY);
			
			w.g.setComposite(overComposite);
			int originX = originO.position.getScaledX() - w.offsetX;
			int originY = originO.position.getScaledY() - w.offsetY;

			int textX = originX + originO.getTextX();
			int textY = originY + originO.getTextY();

			w.g.drawLine(originX, originY, textX, textY);
		}

		// The thicker stroke stays on g after this point, affecting the wires and any later
		// drawing until drawCurrentArrows resets it.
		if (Settings.getBooleanSetting(SettingKey.ENABLE_STROKES))
			w.g.setStroke(new BasicStroke (Settings.getFloatSetting(FloatSetting.STROKE_THICKNESS)));


		// draw all the wires
		for (Iterator<Wire> it = AppState.getLoadedProject().wires.iterator(); it.hasNext(); ) {
			Wire j = it.next();

			// Wires not owning their terminals are skipped, as in computeBounds.
			if (!j.ownsTerminals) continue;

			// draw every conductor
			Color c = j.netLabel.color;
			w.g.setColor(c);
			Terminal[] balls = j.getPins();
			// Only the first two pins define the drawn segment.
			int ax = balls[0].position.getScaledX();
			int ay = balls[0].position.getScaledY();
			int bx = balls[1].position.getScaledX();
			int by = balls[1].position.getScaledY();
			w.g.drawLine(ax - w.offsetX, ay - w.offsetY, bx - w.offsetX, by - w.offsetY);
			for (Terminal t : balls) {

				int size = t.connections.size();
				// Two or more connections give a 6-pixel junction dot; one connection gives a
				// 4-pixel square unless both ends belong to 'w' components; none gives the
				// unconnected marker.
				if (size >= 2) {
					w.g.setColor(c);
					w.g.fillOval(t.position.getScaledX() - w.offsetX - 3, t.position.getScaledY() - w.offsetY -3, 6, 6);
				} else if (size == 1) {

					char kindS = t.component.getKind();
					char kindD = ((Terminal) t.connections.get(0)).component.getKind();
					if (kindS != 'w' || kindD != 'w') {
						w.g.setColor(c);
						w.g.fillRect(t.position.getScaledX() - w.offsetX -2, t.position.getScaledY() - w.offsetY -2, 4, 4);
					}

				} else w.drawUnconnectedNode(t);
				
			}
		}

		
		
		// Bit 1 of the hover mode fills the box translucently and bit 0 outlines it; a handle hit
		// selects the label box (code 2), otherwise the drawing-item box (code 1) if the component
		// has items.
		byte code = Settings.getByteSetting(ComplexKind.HOVER_COMPONENTS_MODE);
		if (code > 0 && AppState.hoverThread != null) {
			SchematicComponent selected= AppState.hoverThread.getHoveredComponent();
			int[] bounds = null;
			if (selected != null)
				{
				if (MouseHandler.isHandleHit())
						bounds = expandBounds(selected, (byte) 2, null);

				else {
					LinkedList<DrawLine> lines = selected.getDrawItems();
					if (lines != null && lines.size() > 0) {
						bounds = expandBounds(selected, (byte) 1, null);
					}
				}

				if (bounds != null) {

					// Adds originX/originY, which are 0 on a canvas built from bounds and the copy
					// origin on a copied canvas.
					int xi = bounds[0] - w.offsetX + w.originX;
					int yi = bounds[1] - w.offsetY + w.originY;
					int xa = bounds[2] - bounds[0];
					int ya = bounds[3] - bounds[1];

					w.g.setColor(AppState.mainWindow.sidePanel.hoverColorField.getBackground());

					if ((code & 2) != 0) {
						w.g.setComposite(halfAlpha);
						w.g.fillRect(xi, yi, xa, ya);
					}

					if ((code & 1) != 0) {
						w.g.setComposite(overComposite);
						w.g.drawRect(xi, yi, xa, ya);
					}

				}
			}
		}
		
		
		
	}





	/**
	 * Builds labels in a fixed order, name, model, then each visible value, depending on the three
	 * side-panel options; with none enabled the list is empty, and a null values array adds
	 * nothing.
	 */
	private static LinkedList<String> collectLabels(SchematicComponent o) {
		LinkedList<String> labels = new LinkedList<>();
		if (AppState.mainWindow.sidePanel.isFirstOptionEnabled()) labels.add(o.name);
		if (AppState.mainWindow.sidePanel.isSecondOptionEnabled()) labels.add(o.getModel());


		if (AppState.mainWindow.sidePanel.isThirdOptionEnabled()) {
			String[] newValues = o.getValues();
			if (newValues != null) {
				for (int j=0; j<newValues.length; j++) {
					if (o.isVisible(j)) labels.add(newValues[j]);
				}
			}
		}
		
		return labels;
	}




	/**
	 * draws the currents, voltages, the plot pointer and the expressions of the given sample.
	 * @param sampleIndex
	 */
	public final void paintSample(int sampleIndex) {
		
		
	

		// paint all current
		if (AppState.getCurrentDocument().mode > 0) {
			// Currents are computed per branch for this sample; a null branch gets a null current,
			// which drawCurrentArrows ignores.
			Branch[] branches = AppState.getCurrentDocument().runner.branches;

			//recompute the branches with the sampleIndex
			Double[] currents = new Double[AppState.getCurrentDocument().runner.branches.length];
			for (int i= 0; i< currents.length; i++) {
				if (AppState.getCurrentDocument().runner.branches[i] == null) currents[i] = null;
				else currents[i]= AppState.getCurrentDocument().runner.branches[i].computeCurrent(AppState.getCurrentDocument(), sampleIndex);
			}
			
			if (!(branches.length == currents.length)) throw new ArrayIndexOutOfBoundsException();


			// Branches with a null entry or null wire raise NullPointerException here and are
			// skipped.
			for (int i= 0; i< branches.length; i++) {
				try {
					Wire w = branches[i].w;
					
					// Arrows are drawn only for wires whose both pins belong to the loaded
					// project.
					if (w.ownsTerminals && w.getPins()[0].owner == AppState.getLoadedProject() && w.getPins()[1].owner == AppState.getLoadedProject()) {
						this.drawCurrentArrows(w, currents[i]);
					}
				} catch (NullPointerException e) {
					// branch without wire is skipped
				}
			}


			// vectorMode both enables the current texts and serves as the number format flag.
			if (AppState.getCurrentDocument().vectorMode > 0) {

				for (Iterator<SchematicComponent> i = AppState.getLoadedProject().components.iterator(); i.hasNext(); ) {
					SchematicComponent comp = i.next();

					// at least two ends to draw it.
					if (comp.getPins().length >= Settings.getByteSetting(ComplexKind.WRITE_AMPVAL_MIN_PINS)) {
						for (Terminal t: comp.getPins()) {
							Collector p = AppState.getCurrentDocument().getResult(t);
							if (p != null) {

								double current = p.evaluate(sampleIndex);

								// custom condition; for two end devices often there is no amper mark written
								if (!(comp.getPins().length == 2 && !t.isTopLeftmost())) {
									this.g.setComposite(overComposite);

									// Color mode −2 is white, −1 black, 0 the palette color, 1
									// darker, and any other value brighter.
									byte mode = Settings.getByteSetting(ComplexKind.CURRENT_TEXT_COLOR_MODE);
									if (mode == -2) this.g.setColor(Color.WHITE);
									else if (mode == -1) this.g.setColor(Color.BLACK);
									else if (mode ==  0) this.g.setColor(Settings.getPaletteColor(Settings.activeMode));
									else if (mode ==  1) this.g.setColor(Settings.getPaletteColor(Settings.activeMode).darker());
									else this.g.setColor(Settings.getPaletteColor(Settings.activeMode).brighter());

									// Only the magnitude is written, so the sign is dropped.
									String msg = TextUtils.formatNumber(Math.abs(current), AppState.getCurrentDocument().vectorMode) + 'A';
									
									
									int x = t.position.getScaledX() + shiftX;
									int y = t.position.getScaledY() + shiftY;

									// Text normally goes 5/4 font size below the pin; the topmost
									// pin of a component with at most two pins instead moves half
									// a font size down and right, e.g. font 12 gives +15 versus
									// +6/+6.
									if (!(comp.getPins().length <= 2 && t.isTopmost()))
											y += ((this.g.getFont().getSize() *5)/4);
									else {
										y += (this.g.getFont().getSize() /2);
										x += (this.g.getFont().getSize() /2);
									}

									this.g.drawString(msg, x, y);
								}
							}
						}
					}
				}
			}
		}



		// paint all voltage nodes that are known
		if (AppState.getCurrentDocument().saveNodes > 0) {
			this.paintBusVoltages(sampleIndex);
		}



		// paint the pointer on the plot
		double result = AppState.getCurrentDocument().values[0][sampleIndex];
		this.g.setColor(Palette.getForeground());
		this.g.setComposite(overComposite);
		int cntr = TextUtils.formatNumber(result, AppState.getCurrentDocument().plotFlag).length();

		// Same axis line height as drawAxis, half a grid step below gridY.
		int baseOffset = (int)(gridY +  0.5f * gridStep);
		double min = AppState.getCurrentDocument().values[0][0];
		double max = AppState.getCurrentDocument().values[0][AppState.getCurrentDocument().values[0].length-1];

		int gLeft = gridX + 10;
		int gRight = gLeft + gridWidth -10 -55;

		// E.g. gridX 2 and gridWidth 345 give gLeft 12 and gRight 292; with min 0, max 1 and
		// result 0.25, x1 = 12 + 70 = 82.
		int x1 = (int)(gLeft + (float)((result-min) / (max-min)) * (gRight-gLeft));
		int y1 = baseOffset + shiftY + offsetY;
		int y2 = baseOffset + shiftY + offsetY + 10;

		// On a copy shiftX+offsetX equals originX, moving the pixel-space plot coordinates into
		// the copy's frame; the tick spans 10 pixels above and below the axis.
		this.g.drawLine(x1+shiftX+offsetX, y1-10, x1+shiftX+offsetX, y2);
		this.g.drawString(TextUtils.formatNumber(result, AppState.getCurrentDocument().plotFlag), x1+ shiftX + offsetX -cntr/2, y1 -10 -2);




		// and go with symbolic expressions
		SidePanel p;
		// p is only used within this condition; expressions are drawn only when the options panel
		// is enabled.
		if (AppState.mainWindow != null && (p=AppState.mainWindow.sidePanel).optionsPanel.enabled)
			this.paintExpressions(sampleIndex);
	}




	/**
	 * For each component with an animation string, pin placeholders "V"+label and "I"+label are
	 * replaced by numbers, the text goes through preprocessing, dialogs, defines and symbol
	 * conversion, and each "<...>" part is drawn as a DrawLine at the origin.
	 */
	private void paintExpressions(int sampleIndex) {
		for (Iterator<SchematicComponent> i = AppState.getLoadedProject().components.iterator(); i.hasNext(); ) {
			SchematicComponent o = i.next();

			String expression = null;
			if (o != null && o.getShape() != null) expression = o.getShape().animation;

			if (expression != null) {

				for (int j = 0; j < o.getPins().length; j++) {
					Terminal t = o.getPins()[j];
					if (t == null) continue;

					final String voltMarker = "V" + t.label,     // placeholders
							currentMarker = "I" + t.label;

					if (expression.contains(voltMarker)) {
						Net n = null;
						// The net of the first connected wire is used; with no wire connected the
						// voltage placeholder stays in the text.
						for (Iterator<Terminal> k = t.connections.iterator(); k.hasNext(); ) {
							Component2 connected = k.next().component;

							if (connected.isWire()) {
								n = ((Wire) connected).netLabel;
								break;
							}
						}

						if (n != null) {
							double voltage = AppState.getCurrentDocument().getValue(n.name, sampleIndex);
							expression = expression.replace(voltMarker, String.valueOf(voltage));
						}
					}

					if (expression.contains(currentMarker)) {

						Collector p = AppState.getCurrentDocument().getResult(t);
						// A pin without a result inserts NaN.
						double current = (p == null) ? Double.NaN : p.evaluate(sampleIndex);
						expression= expression.replace(currentMarker, String.valueOf(current));
					}
				}

				// now preprocess the string as wanted
				expression = o.preprocessText(expression);

				// we do the dialogs and variables immediately to compute the lines as they would be placed in image to export.
				expression = SchematicComponent.handleDialogs(o.solveExpression(expression, null));
				expression = o.applyDefines(expression);

				expression = SymbolConverter.convertSymbolToLines(expression);
				// split into the "<...>" parts
				LinkedList<String> splits = TextUtils.splitBetweenMarkers(expression, "<", ">");

				for (Iterator<String> j = splits.iterator(); j.hasNext(); ) {
					String part = j.next();

					DrawLine u = new DrawLine(o, part);
					u.resolvePoints();
					u.drawAt(this, o, originX, originY);
				}

			}

		}
	}




	/**
	 * Null or zero currents draw nothing; a negative current runs from pin 0 to pin 1 and a
	 * positive one from pin 1 to pin 0, with the magnitude used for sizing.
	 */
	private void drawCurrentArrows(Wire w, Double currentValue) {

		if (w == null) return;
		if (currentValue == null) return;
		if (currentValue == 0) return;

		Terminal input, output;
		if (currentValue < 0) {
			input = w.getPins()[0];
			output = w.getPins()[1];

			currentValue = Math.abs(currentValue);
		} else if (currentValue > 0) {
			input = w.getPins()[1];
			output = w.getPins()[0];
		} else return;


		// default values
		int totalArrowWidth;
		int distance = 5;

		// try to obtain scaler evaluating
		if (AppState.getPreferences() != null && AppState.getPreferences().getCurveFunction(ParameterKey.I_ARROW_THICKNESS)!=null) {
			int dimension = 20;
			int thickness = AppState.getPreferences().getCurveFunction(ParameterKey.I_ARROW_THICKNESS).evaluateScaled(currentValue, dimension);

			if (thickness > 0 && thinStroke.getLineWidth() != thickness)
					this.g.setStroke(new BasicStroke (thickness));
			else this.g.setStroke(thinStroke);
		} else this.g.setStroke(thinStroke);

		// Spacing comes from a curve scaled to 50 and is at least 1; without the curve it stays 5.
		if (AppState.getPreferences() != null && AppState.getPreferences().getCurveFunction(ParameterKey.I_ARROW_DISTANCE)!=null)
			distance = Math.max(1, AppState.getPreferences().getCurveFunction(ParameterKey.I_ARROW_DISTANCE).evaluateScaled(currentValue, 50));

		// Width comes from a curve scaled to MAX_AMP_ARRWIDTH, or else |I|×ampArrowWidth, and is
		// at least MIN_AMP_ARRWIDTH either way.
		if (AppState.getPreferences() != null && AppState.getPreferences().getCurveFunction(ParameterKey.I_ARROW_WIDTH)!=null)
			totalArrowWidth = Math.max(AppState.getPreferences().getCurveFunction(ParameterKey.I_ARROW_WIDTH)
					.evaluateScaled(currentValue, Settings.getIntSetting(ScaleConstant.MAX_AMP_ARRWIDTH)),
					Settings.getIntSetting(ScaleConstant.MIN_AMP_ARRWIDTH));

		else totalArrowWidth = SpiceUtil.maxInt(Settings.getIntSetting(ScaleConstant.MIN_AMP_ARRWIDTH),
				(int) (Math.abs(currentValue) * AppState.getCurrentDocument().ampArrowWidth));

		// The first arrow starts one arrow width from the input pin.
		int offset = SpiceUtil.maxInt(totalArrowWidth, 0);

		this.g.setComposite(overComposite);
		this.g.setColor(Settings.getPaletteColor(Settings.activeMode));

		// direction from one point to the other: "r",  "l", "u" (up) and "d" (down)
		if (input.position.getScaledX() < output.position.getScaledX()) {
			int posX = input.position.getScaledX();
			int posY = input.position.getScaledY();
			int bound = output.position.getScaledX() - input.position.getScaledX();

			// E.g. offset 6, distance 10 and bound 40 place arrows at 6, 16, 26 and 36.
			for (int j = offset; j < bound || j == 0; j += distance) {
				SpiceUtil.drawArrow(this.g, posX + shiftX + j, posY + shiftY, 'r', totalArrowWidth);
			}
		} else if (input.position.getScaledX() > output.position.getScaledX()) {
			int posX = input.position.getScaledX();
			int posY = input.position.getScaledY();
			int bound = input.position.getScaledX() - output.position.getScaledX();

			for (int j = offset; j < bound || j == distance; j += distance) {
				SpiceUtil.drawArrow(this.g, posX + shiftX - j, posY + shiftY, 'l', totalArrowWidth);
			}

		} else if (input.position.getScaledY() < output.position.getScaledY()) {

			int posX = input.position.getScaledX();
			int posY = input.position.getScaledY();
			int bound = output.position.getScaledY() - input.position.getScaledY();

			for (int j = offset; j < bound || j == distance; j += distance) {
				SpiceUtil.drawArrow(this.g, posX + shiftX, posY + shiftY + j, 'd', totalArrowWidth);
			}

		} else if (input.position.getScaledY() > output.position.getScaledY()) {

			int posX = input.position.getScaledX();
			int posY = input.position.getScaledY();
			int bound = input.position.getScaledY() - output.position.getScaledY();

			for (int j = offset; j < bound || j == distance; j += distance) {
				SpiceUtil.drawArrow(this.g, posX + shiftX, posY + shiftY - j, 'u', totalArrowWidth);
			}
		}
		// Also replaces any ENABLE_STROKES stroke set by paint().
		this.g.setStroke(thinStroke);	// return to default
	}



	/**
	 * Draw the voltage on each net as text string and as fill along the wires.
	 */
	private void paintBusVoltages(int i)  {
		
		// For each net with a non-zero, non-NaN voltage, fills every owned wire and then
		// optionally writes one label.
		for (Net n : (LinkedList<Net>) Schematic.getNodes()) {
			// This color is the one drawVoltageFill uses, so the fills must run before
			// drawVoltageLabel changes it.
			g.setColor(n.color.brighter());

			double vn= AppState.getCurrentDocument().getValue(n.name, i);
			if (0.0 != vn && !Double.isNaN(vn)) {
				int h;		// paint height (horizontal and vertical) is about the voltage width
				byte mode= AppState.getCurrentDocument().saveNodes;	// mode=1 vertical           mode=2 horizontal

				// Mode 1 limits to MAX_VOLT_HEIGHT and mode 2 to MAX_VOLT_WIDTH; any other mode
				// falls back to 10.
				int maxDy;
				if (mode == 1) maxDy = Settings.getIntSetting(ScaleConstant.MAX_VOLT_HEIGHT);
				else if (mode == 2) maxDy = Settings.getIntSetting(ScaleConstant.MAX_VOLT_WIDTH);
				else {
					maxDy = 10;
					System.err.println("WARNING maxdy not defined correctly! Set to " + maxDy);
				}

				
				
				// A net's own type function wins; otherwise without preferences the height is
				// linear, vn×voltHeight or vn×voltWidth, and with preferences a curve function is
				// used.
				if (n.type != null) h=n.type.evaluate(vn, maxDy);
				else {
					if (AppState.getPreferences() == null) {
						if (1 == mode) h= (int) (vn * AppState.getCurrentDocument().voltHeight);
						else if (2 == mode)
							h= (int) (vn * AppState.getCurrentDocument().voltWidth);
						
						else {
							System.err.println("for voltage drawing mode " + mode + " calculation fails and is set to 0");
							h= 0;
						}
					} else {
						
						if (1 == mode) h= AppState.getPreferences().getCurveFunction(ParameterKey.V_AQUEDUCT_HEIGHT).evaluate(vn, maxDy);
						else if (2 == mode) h= AppState.getPreferences().getCurveFunction(ParameterKey.V_SHINING_WIDTH).evaluate(vn, maxDy);
						else {
							System.err.println("for voltage drawing mode " + mode + " calculation fails and is set to 0");
							h= 0;
						}
					}
				}
				
				
				
				
				for (Iterator<Wire> k= n.wires.iterator(); k.hasNext(); ) {
					Wire w = k.next();
					
					if (w.ownsTerminals && w.getPins()[0].owner == AppState.getLoadedProject() && w.getPins()[1].owner == AppState.getLoadedProject())
						drawVoltageFill(w, h);
				}
				
				
				
				// Labels need dataFlag > 0 and a main wire owned by the loaded project whose
				// Manhattan length reaches this threshold.
				int exportThreshold= Settings.getIntLimit(ScaleKey.VWRITE_MIN_LENGTH);	// minimal wire length to write the voltage value

				if (AppState.getCurrentDocument().dataFlag > 0) {
					Wire w= n.findMainWire();

					if (w != null && w.getPins()[0].owner == AppState.getLoadedProject() && w.getPins()[1].owner == AppState.getLoadedProject()
							&& w.getManhattanLength() >= exportThreshold) {

						// Mode 1 shifts the label by the fill height so it sits beside the
						// polygon.
						if (mode == 1) drawVoltageLabel(vn, w, h); else
							if (mode == 2) drawVoltageLabel(vn, w, 0); else
							{
								System.err.println("don't know where to draw \"" + vn + "V\" for vmode " + mode);
								drawVoltageLabel(vn, w, 0);
							}
					}
				}

			}

		}	// for all Nodes
	}




	/**
	 * Writes the voltage near the wire midpoint, shifted up-left by half the offset; e.g. pins
	 * (100,50) and (200,50) with offset 20 give (140,40).
	 */
	private void drawVoltageLabel(double voltage, Wire w, int offset) {
		
		if (w != null) {
			this.g.setComposite(overComposite);
			if (Settings.getByteSetting(ComplexKind.VOLTAGE_TEXT_COLOR_MODE) == -2) this.g.setColor(Color.WHITE); else
				if (Settings.getByteSetting(ComplexKind.VOLTAGE_TEXT_COLOR_MODE) == -1) this.g.setColor(Color.BLACK); else
					if (Settings.getByteSetting(ComplexKind.VOLTAGE_TEXT_COLOR_MODE) == 0) this.g.setColor(w.netLabel.color); else
						if (Settings.getByteSetting(ComplexKind.VOLTAGE_TEXT_COLOR_MODE) == 1) this.g.setColor(w.netLabel.color.darker());
						else this.g.setColor(w.netLabel.color.brighter());


			// Different y values make the wire count as vertical and the text is drawn vertically.
			boolean vertical = w.getPins()[0].position.getScaledY() != w.getPins()[1].position.getScaledY();	// determine the way of drawing the text

			String msg = TextUtils.formatNumber(voltage, AppState.getCurrentDocument().dataFlag) + 'V';

			int x = (w.getPins()[0].position.getScaledX() + w.getPins()[1].position.getScaledX() - offset) / 2;
			int y = (w.getPins()[0].position.getScaledY() + w.getPins()[1].position.getScaledY() - offset) / 2;

			// draw the text depending if the wire is vertical or horizontal
			if (vertical) SpiceUtil.drawStringVertical(this.g, msg, x + shiftX, y + shiftY -  (msg.length() * this.g.getFont().getSize()) / 3); else
				this.g.drawString(msg, x + shiftX -  (msg.length() * this.g.getFont().getSize()) / 3, y + shiftY);
		}
	}




	/**
	 * Mode 1 draws a parallelogram from the wire to a copy moved by diff up and left; mode 2
	 * stacks translucent rectangles around horizontal or vertical wires.
	 */
	private void drawVoltageFill(Wire w, int diff) {
		Terminal[] balls = w.getPins();
		int pos[]= new int[] {balls[0].position.getScaledX(), balls[0].position.getScaledY(), balls[1].position.getScaledX(), balls[1].position.getScaledY()};

		if (AppState.getCurrentDocument().saveNodes == 1) {			// vertical
			int[] xAxis= {pos[0], pos[2]};
			int[] yAxis= {pos[1], pos[3]};

			// E.g. wire (0,0)-(100,0) with diff 8 gives (0,0),(100,0),(92,−8),(−8,−8) before
			// shifting; a negative diff goes down and right.
			int[] xValues= new int[] {xAxis[0], xAxis[1], xAxis[1]-diff, xAxis[0]-diff};
			int[] yValues= new int[] {yAxis[0], yAxis[1], yAxis[1]-diff, yAxis[0]-diff};

			for (int i = 0; i < yValues.length; i++) {
				xValues[i] += shiftX;
				yValues[i] += shiftY;
			}


			// An opaque outline first, then a half-alpha fill over it.
			this.g.setComposite(overComposite);
			this.g.drawPolygon(xValues, yValues, 4);

			this.g.setComposite(halfAlpha);
			this.g.fillPolygon(xValues, yValues, 4);
		} else
			if (AppState.getCurrentDocument().saveNodes == 2) {		// horizontal
				int[] xAxis= {pos[0], pos[2]};
				int[] yAxis= {pos[1], pos[3]};

				// bounding box of the wire
				int left = SpiceUtil.minInt(xAxis[0],xAxis[1]);
				int right= SpiceUtil.maxInt(xAxis[0],xAxis[1]);

				int top= SpiceUtil.minInt(yAxis[0],yAxis[1]);
				int floor=SpiceUtil.maxInt(yAxis[0],yAxis[1]);

				// Each layer gets alpha 1.5/MAX_VOLT_WIDTH, e.g. 0.1 for 15, so overlapping layers
				// build up near the wire.
				this.g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.5f/Settings.getIntSetting(ScaleConstant.MAX_VOLT_WIDTH)));

				
				// Layer i is 2 pixels shorter at each end and 2 pixels taller, so the glow narrows
				// along the wire; a diff of 0 or less draws no layers.
				if (xAxis[0] != xAxis[1]) {
					for (int i= 0; i < diff; i++)
						this.g.fillRect(left +shiftX +i, top +shiftY -i -2, (right-left) - 2*i, 2*(i +2));	// (up down)
				} else
					if (yAxis[0] != yAxis[1]) {
						for (int i= 0; i < diff; i++)
							this.g.fillRect(left +shiftX -i -2, top +shiftY +i, 2*(i +2), (floor-top) - 2*i);	// (left right)
					}
			} else System.err.println("for voltage drawing mode " + AppState.getCurrentDocument().saveNodes + " paintVoltage is not prepared");
	}




	/**
	 * Draws the independent-variable axis with an arrowhead, its name and unit, tick marks, end
	 * labels and then every selected sweep curve.
	 */
	private void drawAxis() {

		g.setColor(Palette.getForeground());
		g.setComposite(overComposite);

		int lx = gridX + 10;
		int rx = lx + gridWidth -10 -55;
		int y = (int)(gridY +  0.5f * gridStep);

		g.drawLine(lx, y, rx+10, y);
		g.drawLine(rx+10, y, rx+5, y-5);
		g.drawLine(rx+10, y, rx+5, y+5);

		String type= AppState.getCurrentDocument().variableTypes[0];
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		int bias= 6;
		g.drawString(type, rx+10+8, y+bias);

		String unit = null;
		// Only the first four unit names are searched; no match leaves the unit line out.
		for (int j=0; j < 4; j++)
		if (type.equals(UnitUtils.UNIT_NAMES[j])) {
			unit= " [" + UnitUtils.UNIT_SYMBOLS[j] + "]";
			break;
		}

		if (unit != null) g.drawString(unit, rx+10+8, y+bias +g.getFont().getSize() +1);

		double min = AppState.getCurrentDocument().values[0][0];
		double max = AppState.getCurrentDocument().values[0][AppState.getCurrentDocument().values[0].length-1];

		// Ticks are spread evenly by sample index; e.g. 101 samples and 5 data points give indices
		// 0, 25, 50, 75 and 100.
		int labelParts = Settings.getIntSetting(ScaleConstant.INDEPLINE_DATAPOINTS) -1;

		int lablLast = AppState.getCurrentDocument().values[0].length-1;

		for (int j=0; j <= labelParts; j++) {
			int pos;
			try {
				pos = (lablLast*j)/labelParts;
			} catch (ArithmeticException e) {
				pos= 0;
			}

			double stamp = AppState.getCurrentDocument().values[0][pos];

			// Tick x follows the sample's value, not its index, so uneven sweeps show uneven
			// ticks.
			int x = (int)(lx + (float)((stamp-min) / (max-min)) * (rx-lx));
			g.drawLine(x, y, x, y+7);

			if (j == 0 || j == labelParts) {
				String stampText = TextUtils.formatNumber(stamp, AppState.getCurrentDocument().plotFlag);
				int xo = (j==0) ? x - g.getFont().getSize() : x - (stampText.length()*g.getFont().getSize())/3;
				g.drawString(stampText, xo, y+14+4);
			}
		}



		// draw all selected curves
		if (SpiceUtil.wires == null) return;
		int plotHeight = Settings.getIntLimit(ScaleKey.INFOHEIGHT);
		for (Iterator<SweepSource> i = SpiceUtil.wires.iterator(); i.hasNext(); ) {
			SweepSource sweep = i.next();

			// draw it
			Terminal t1= sweep.input2, t2 = sweep.output2;
			Component2 here = t1.component;
			char kind = here.getKind();

			AlphaComposite exceeded= overComposite;
			AlphaComposite curveFill = null;
			// curveFill is a percentage; 30 gives a 0.3 alpha fill between the axis and the curve.
			if (sweep.curveFill > 0) curveFill = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) sweep.curveFill / 100);


			// A 'w' source plots its net voltage, minus the net of t2 when t2 is set; 'c' and 'f'
			// plot the result of t1.
			if (kind == 'w') {
				// voltage of the net, optionally relative to the net of t2
				Net n= ((Wire) here).netLabel;
				g.setColor(n.color);
				int dataIndex1 = AppState.getCurrentDocument().findVariable(n.name);

				Wire w2R= (t2==null) ? null : (Wire) t2.component;
				Net n1= (w2R==null) ? null : w2R.netLabel;
				int dataIndex2 = (n1==null) ? -1 : AppState.getCurrentDocument().findVariable(n1.name);

				if (dataIndex1 >= 0 && dataIndex1 < AppState.getCurrentDocument().values.length) {
					if (n1 != null && (dataIndex2<0 || dataIndex2>= AppState.getCurrentDocument().values.length)) {
						System.err.println("can not find index=" + dataIndex2 + " to draw Vcurve for " + n.name);
						continue;
					}

					double val1 = AppState.getCurrentDocument().values[dataIndex1][0];	// prepare for the case of differences of signals
					if (n1 != null) {
						double val2 = AppState.getCurrentDocument().values[dataIndex2][0];		// prepare for the case of differences of signals
						val1 -= val2;
					}

					int y1=sweep.evaluateScaled(val1, plotHeight);
					int x1= toPixelX(0, min, max, rx, lx);
					int y2, x2;


					for (int j= 1; j < AppState.getCurrentDocument().values[0].length; j++) {


						double val = AppState.getCurrentDocument().values[dataIndex1][j];
						if (n1 != null) val -= AppState.getCurrentDocument().values[dataIndex2][j];
						y2 = sweep.evaluateScaled(val, plotHeight);
						x2 = toPixelX(j, min, max, rx, lx);

						// A y of −2147483647 skips the sample while keeping the previous point, so
						// the next valid sample connects from the last one drawn.
						if (y2 != -2147483647) {
							if (curveFill != null) {
								g.setComposite(curveFill);
								// Negative y fills downward from the axis, positive upward, then
								// the composite returns to opaque.
								if (y2 < 0) g.fillRect(x1 + lx, y, x2-x1, 0 - y2);
								else g.fillRect(x1+lx, y - y2, x2-x1, y2);
								g.setComposite(exceeded);
							}

							g.drawLine(x1+lx, y - y1, x2+lx, y - y2);

							x1 = x2;
							y1 = y2;
						}	// else draw nothing
					}	// for all sample elements

				} else {
					System.err.println("can not find index=" + dataIndex1 + " to draw Vcurve for " + n.name);
				}	// if index found

			} else
				if (kind == 'c' || kind == 'f') {
					g.setColor(Settings.getPaletteColor(Settings.activeMode));
					Collector p = AppState.getCurrentDocument().getResult(t1);
					if (p == null) continue;


					int y1 = sweep.evaluateScaled(p.evaluate(0), plotHeight);
					int x1= toPixelX(0, min, max, rx, lx);
					int y2, x2;


					for (int j= 1; j < AppState.getCurrentDocument().values[0].length; j++) {

						double val = p.evaluate(j);
						y2 = sweep.evaluateScaled(val, plotHeight);
						x2 = toPixelX(j, min, max, rx, lx);

						if (y2 != -2147483647) {
							if (curveFill != null) {
								g.setComposite(curveFill);
								if (y2 < 0) g.fillRect(x1+lx, y, x2-x1, 0 - y2);
								else g.fillRect(x1+lx, y - y2, x2-x1, y2);
								g.setComposite(exceeded);
							}

							g.drawLine(x1+lx, y - y1, x2+lx, y - y2);

							x1 = x2;
							y1 = y2;
						}	// else draw nothing
					}	// for all sample elements

				} // kind
				else System.err.println("drawing graph for element type" + kind + " is not yet implemented");
		}

	}



	/**
	 * Returns the distance from lx, not an absolute x; e.g. min 0, max 2, value 0.5 and span 280
	 * give 70.
	 */
	private static int toPixelX(int j, double min, double max, int rx, int lx) {
		return (int)((float)((AppState.getCurrentDocument().values[0][j]-min) / (max-min)) * (rx-lx));
	}




	/**
	 * Hands this canvas to the schematic panel for display.
	 */
	public final void repaintView() {

		// let the selected tool draw on this canvas
		AppState.mainWindow.schematicPanel.showImage(this);
	}



	private void drawUnconnectedNode(Terminal t) {
		// A positive radius draws a red outline circle, a negative one a filled circle of the
		// absolute radius, and 0 draws nothing.
		byte radius = Settings.getByteSetting(ComplexKind.RADIUS_NOT_CONNECTED);
		if (radius != 0) {
			g.setColor(Color.RED);
			g.setComposite(overComposite);
			if (radius > 0) g.drawOval(t.position.getScaledX() - offsetX - radius, t.position.getScaledY() - offsetY -radius, 2*radius, 2*radius);
			else {
				byte rad0= (byte) (0- radius);
				g.fillOval(t.position.getScaledX() - offsetX - rad0, t.position.getScaledY() - offsetY -rad0, 2*rad0, 2*rad0);
			}
		}
	}




	/**
	 * Acts only on a change; non-LibraryComponent values become null through the caught cast
	 * failure, and each change re-renders the preview with the frame color.
	 */
	public static void setSelectedItem(Component2 O) {
		if (O != selectedItem) {

			if (O == null) selectedItem = null;
			else
				try {
						selectedItem = (LibraryComponent) O;
				} catch (ClassCastException e) {
						selectedItem = null;
				}

			ProjectController.renderPreview(Palette.getCnsFrameColor());
		}
	}



}
