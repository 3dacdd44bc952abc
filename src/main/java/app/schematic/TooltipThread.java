/*
 * Polls the mouse over the schematic every 100 ms for as long as this is the registered hover
 * thread, and highlights whatever lies on or above the origin row. For a wire, its net's colour is
 * saved and then replaced with the side panel's hover colour. For a component, a preview is
 * rendered and, depending on the description mode, a wrapped tooltip is shown. clearTarget undoes
 * the highlight by restoring the saved colour or rendering again; it runs on each change of target
 * and when the loop ends.
 */
package app.schematic;

import java.awt.Color;
import java.awt.Point;

import app.ui.Component2;

public final class TooltipThread extends Thread {

	private Object target = null;
	//flag to tell what to be restored: 0: nothing; 1: net label; 2: component
	private byte targetKind = 0;
	/**
	 * The net's original colour, saved at highlight time so clearTarget can put it back.
	 */
	private int[] colorRgb = null;

	/**
	 * @return the target
	 */
	public final Net getSelectedNet() {
		try {
			// A failed cast throws ClassCastException, which is caught here, so the result is null
			// unless the target is a Net.
			return (Net) target;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return the target
	 */
	public final SchematicComponent getHoveredComponent() {
		try {
			return (SchematicComponent) target;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * target color
	 * @return the stored color of the target
	 */
	final Color getHighlightColor() {
		// This is reached from clearTarget, which catches the failure if no colour was stored.
		return new Color(colorRgb[0], colorRgb[1], colorRgb[2]);
	}

	@Override
	public final void run() {
		// mouse handler to translate mouse positions
		final MouseHandler mh = AppState.mainWindow.getMouseHandler();
		try {
			int nullCount;
			int[] origin = null;
			try {
				// If no origin exists yet, origin stays null and hitTest works out its own on each
				// call.
				origin = SchematicCanvas.getOrigin();
				origin = mh.toCanvasPoint(origin[0] + mh.view.originX, origin[1] + mh.view.originY);
			} catch (Exception op) {
				// no origin defined yet
			}
			// Replacing AppState.hoverThread, as mouseExited or an interrupt does, ends this loop.
			while (this == AppState.hoverThread) {
				final Point pt = AppState.mainWindow.imageScroll.getMousePosition();
				int[] pt2 = null;
				final byte mode = Settings.getByteSetting(ComplexKind.DESCRIPTION_MODE);
				// pt is read once before this loop, so a null position (pointer outside the pane)
				// causes five 100 ms waits, and pt2 then stays null.
				for (nullCount = 0; nullCount < 5 && pt2 == null; nullCount++) {
					try {
						pt2 = new int[]{ pt.x, pt.y };
					} catch (NullPointerException npe) {
						try {
							sleep(100);
						} catch (InterruptedException ix) {
							AppState.hoverThread = null;
						}
					}
				}
				if (pt2 == null) {
					try {
						sleep(100);
					} catch (InterruptedException ix) {
						AppState.hoverThread = null;
					}
				} else if (mh == null) {
					//not initialised yet
					AppState.hoverThread = null;
				} else {
					final int[] coord = mh.toCanvasPoint(pt2[0], pt2[1]);
					final byte location = mh.hitTest(coord[0], coord[1], origin);

					// Only location 1, on or above the origin row, can be hovered; anywhere else
					// drops the highlight.
					if (location == 1) {
						Component2 clicked = MouseHandler.findItemAt(coord[0], coord[1]);

						if (clicked == null) {
							clearTarget();
							AppState.mainWindow.imageScroll.setToolTipText(null);
						} else if (clicked != target) {
							Wire wire = null;
							try {
								wire = (Wire) clicked;
							} catch (Exception ex) {
								wire = null;
							}

							if (wire == null) {
								SchematicComponent comp = null;
								try {
									comp = (SchematicComponent) clicked;
								} catch (Exception ex) {
									comp = null;
								}

								if (comp != null && comp != target) {
									clearTarget();
									target = comp;
									targetKind = 2;
									ProjectController.renderPreview(Palette.getCnsFrameColor());
									// Tooltips appear only for description modes above 2; a
									// component of none of the three kinds gets a null label,
									// which clears the tooltip.
									if (mode > 2) {
										String label = null;
										if (comp.isMultiPin()) {
											final LibraryComponent lib = (LibraryComponent) comp;
											label = lib.getConvertedText(true);
										} else if (comp.isHidden()) {
											final SchematicLabel hidden = (SchematicLabel) comp;
											label = hidden.name;
										} else if (comp.isSource()) {
											final SubSheet sub = (SubSheet) comp;
											label = sub.schematic.file.getName();
										}
										if (label != null) {
											label = TextUtils.wrapInHtml(label);
										}
										AppState.mainWindow.imageScroll.setToolTipText(label);
									}
								}
							} else {
								AppState.mainWindow.imageScroll.setToolTipText(null);
								if (AppState.mainWindow.imageScroll.getToolTipText() != null) {
									AppState.mainWindow.imageScroll.setToolTipText(null);
								}
								final Net net = wire.netLabel;
								if (net != target) {
									clearTarget();
									target = net;
									targetKind = 1;
									// The colour is saved before it is overwritten so clearTarget
									// can restore it.
									colorRgb = new int[] {
										net.color.getRed(), net.color.getGreen(), net.color.getBlue()
									};

									final Color c = AppState.mainWindow.sidePanel.hoverColorField.getBackground();
									if (c != null) {
										net.setColor(c);
									}
								}
							}
						}
					} else {
						clearTarget();
					}
				}
				try {
					sleep(100);
				} catch (InterruptedException ix) {
					AppState.hoverThread = null;
				}
			}
		} catch (Exception ee) {

		}
		//clear tool tip:
		AppState.mainWindow.imageScroll.setToolTipText(null);
		// The highlight is undone on every exit from the loop, including after an exception.
		clearTarget();
	}

	private void clearTarget() {
		if (targetKind == 0) {
			if (target != null) {

			}
		} else if (targetKind == 1) { //net label:
			final Net net = (Net) target;
			if (net != null) {
				try {
					net.setColor(getHighlightColor());
				} catch (Exception ex) {
				}
			}
		} else if (targetKind == 2) { //symbol:
			final SchematicComponent symbol = (SchematicComponent) target;
			if (symbol != null) {
				// The target is reset before rendering again, so getHoveredComponent returns null
				// during that render.
				target = null;
				targetKind = 0;
				ProjectController.renderPreview(Palette.getCnsFrameColor());
			}
		}
		target = null;
		targetKind = 0;
		colorRgb = null;
	}

}
