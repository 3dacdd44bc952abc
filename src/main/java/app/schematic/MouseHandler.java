package app.schematic;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import app.ui.Component2;
import app.ui.InfoDialog;
import app.ui.SpiceUtil;

/**
 * responsible for handling mouse events.
 */
public final class MouseHandler implements MouseListener {

	private JLabel label;

	//tells if the last found component was hit at its marker.
	private static boolean handleHit = false;

	/**
	 * Reports the flag set by the last findItemAt call; it is static, so every handler and the
	 * tooltip thread share one value.
	 */
	public static boolean isHandleHit() {
		return handleHit;
	}

	SchematicCanvas view;

	private Dragger dragger = null;

	/**
	 * Mouse Events for Canvas;
	 * first check if click was inside or outside the drawn image.
	 * @param label canvas as an icon container
	 * @param view canvas for callback
	 */
	public MouseHandler(JLabel label, SchematicCanvas view) {
		this.label = label;
		this.view = view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseClicked(MouseEvent mouseEvent) {
		// Only a click in area 2, below the origin row and left of its column, with a document
		// loaded opens the info dialog.
		final int[] point = toCanvasPoint(mouseEvent.getX(), mouseEvent.getY());
		byte area = hitTest(point[0], point[1], null);
		if (area == 2 && AppState.getCurrentDocument() != null) {
			new InfoDialog().setVisible(true);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseEntered(MouseEvent mouseEvent) {
		if (AppState.hoveringEnabled && AppState.hoverThread == null) {
			AppState.hoverThread = new TooltipThread();
			AppState.hoverThread.start();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseExited(MouseEvent mouseEvent) {
		AppState.hoverThread = null;
		if (AppState.hoveringEnabled) {
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		final int[] point = toCanvasPoint(mouseEvent.getX(), mouseEvent.getY());

		byte area = hitTest(point[0], point[1], null);

		// Drags start at or above the origin row, or when the area could not be determined (-1).
		if (area == 1 || area == -1) {
			final Component2 item = findItemAt(point[0], point[1]);
			// handleHit is read right after findItemAt, so it describes this item.
			dragger = new Dragger(item, handleHit, point);
			dragger.start();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseReleased(MouseEvent mouseEvent) {
		final int[] point = toCanvasPoint(mouseEvent.getX(), mouseEvent.getY());
		final byte area = hitTest(point[0], point[1], null);
		// Only releases in areas 1 or -1 drop; a release elsewhere leaves the dragger as it is.
		if ((area == 1 || area == -1) && dragger != null) {
			dragger.drop(point);
		}
	}




	/**
	 * finds the point in canvas for given mouse coordinates
	 * @param x the x mouse
	 * @param y the y mouse
	 * @return array with canvas Point
	 */
	public final int[] toCanvasPoint(int x, int y) {
		// Adds the scroll position, removes the centring padding, then shifts by offset minus
		// origin. Example: mouse x 50, scroll 100, label 800 and view 600 wide give padding 100,
		// so 50+100-100 = 50 before the shift.
		Point pnt = AppState.mainWindow.imageScroll.getViewport().getViewPosition();

		// A view smaller than the label is centred, so half the spare space lies on each side;
		// integer division drops an odd pixel.
		final int padX = (label.getWidth() - view.getWidth()) / 2;
		final int padY = (label.getHeight() - view.getHeight()) / 2;
		int canvasX = x + (int) pnt.getX() - padX;
		int canvasY = y + (int) pnt.getY() - padY;

		canvasX = canvasX + view.offsetX - view.originX;
		canvasY = canvasY + view.offsetY - view.originY;
		return new int[] { canvasX, canvasY };
	}


	/**
	 * tests where the canvas point at x|y is located.
	 * @param x x position in canvas
	 * @param y y position in canvas
	 * @param origin offset point to use or null for default
	 * @return -1 if unknown, 1 if not below the origin, 3 if below and not left of it, else 2
	 */
	public final byte hitTest(final int x, final int y, int[] origin) {
		// Any exception while reading the origin or the viewport yields -1 instead of propagating.
		try {
			if (origin == null) {
				origin = SchematicCanvas.getOrigin();
				// Adding originX/Y cancels the subtraction inside toCanvasPoint, leaving only
				// scroll, padding and offset applied.
				origin = toCanvasPoint(origin[0] + view.originX, origin[1] + view.originY);
				final Point pnt = AppState.mainWindow.imageScroll.getViewport().getViewPosition();
				origin = new int[] { origin[0] - pnt.x, origin[1] - pnt.y }; // the strip does not move with the scroll as the mouse point does
			}
			if (origin == null) {
				return -1;
			}
			// Inclusive: a point exactly on the origin row counts as 1, one exactly on its column
			// as 3.
			if (y <= origin[1]) {
				return 1;
			}
			if (origin == null || x >= origin[0]) {
				return 3;
			} else {
				return 2;
			}
		} catch (Exception npe) {
			return -1;
		}
	}


	/**
	 * tries to find a wire or a component at canvas coordinates.
	 * relatively slow method to be be called as late as possible.
	 * @param x canvas x
	 * @param y canvas y
	 * @return the object at coodrinates or null if nothing is found
	 */
	public static Component2 findItemAt(int x, int y) {
		// Wires are tested before components, so a wire wins where both overlap. Only wires owning
		// their terminals and lying strictly vertical or horizontal can match; diagonal or
		// zero-length wires never do.
		for(final Wire w : (java.util.List<Wire>) AppState.getLoadedProject().wires) {
			if (w.ownsTerminals) {
				final Terminal[] t = w.getPins();
				if (t[0].position.getScaledX() == t[1].position.getScaledX() && t[0].position.getScaledY() != t[1].position.getScaledY()) {
					final int minY = SpiceUtil.minInt(t[0].position.getScaledY(), t[1].position.getScaledY());
					final int maxY = SpiceUtil.maxInt(t[0].position.getScaledY(), t[1].position.getScaledY());
					// The band is 3 pixels either side, inclusive, and 3 beyond each end,
					// exclusive. Example: x=10, y from 20 to 40 matches x 7 to 13 and y 18 to 42.
					if (t[0].position.getScaledX() + 3 >= x && t[0].position.getScaledX() - 3 <= x && minY - 3 < y && maxY + 3 > y) {
						handleHit = false;
						return w;
					}
				} else if (t[0].position.getScaledY() == t[1].position.getScaledY() && t[0].position.getScaledX() != t[1].position.getScaledX()) {
					final int minX = SpiceUtil.minInt(t[0].position.getScaledX(), t[1].position.getScaledX());
					final int maxX = SpiceUtil.maxInt(t[0].position.getScaledX(), t[1].position.getScaledX());
					if (t[0].position.getScaledY() + 3 >= y && t[0].position.getScaledY() - 3 <= y && minX - 3 < x && maxX + 3 > x) {
						handleHit = false;
						return w;
					}
				}
			}
		}

		// Each component is probed with three rectangles from expandBounds, kind 3 first; inside
		// kind 2 marks a handle hit, inside kind 1 a body hit. A point inside kind 3 only moves on
		// to the next component.
		for(final SchematicComponent component : (java.util.List<SchematicComponent>) AppState.getLoadedProject().components) {
			int[] pnt = SchematicCanvas.expandBounds(component, (byte) 3, null);
			if (pnt[0] < x && x < pnt[2] && pnt[1] < y && y < pnt[3]) {
				pnt = SchematicCanvas.expandBounds(component, (byte) 2, null);
				if (pnt[0] < x && x < pnt[2] && pnt[1] < y && y < pnt[3]) {
					handleHit = true;
					return component;
				}
				pnt = SchematicCanvas.expandBounds(component, (byte) 1, null);
				if (pnt[0] < x && x < pnt[2] && pnt[1] < y && y < pnt[3]) {
					handleHit = false;
					return component;
				}
				// If no component's kind 3 rectangle contains the point, handleHit keeps its
				// previous value.
				handleHit = false;
			}
		}
		return null;
	}

}
