package app.schematic;

import app.ui.Component2;

/**
 * a drag of the item under the mouse on the canvas:
 * the item is shown in the properties panel when the drag starts;
 * if the drag started on the text of a component, the text is moved
 * by the distance the mouse moved when it is dropped.
 */
final class Dragger {

	private final Component2 item;

	/** true if the drag started on the text of the component */
	private final boolean textHit;

	/** canvas point where the drag started */
	private final int[] startPoint;

	/**
	 * @param item the item under the mouse, or null
	 * @param textHit true if the item was hit at its text
	 * @param startPoint the canvas point where the mouse was pressed
	 */
	Dragger(final Component2 item, final boolean textHit, final int[] startPoint) {
		this.item = item;
		this.textHit = textHit;
		this.startPoint = startPoint;
	}

	/**
	 * shows the dragged item in the properties panel
	 */
	final void start() {
		if (PropertiesPanel.instance != null) {
			PropertiesPanel.instance.setItem(item);
		}
	}

	/**
	 * moves the text of the dragged component to where the mouse was released
	 *
	 * @param point the canvas point where the mouse was released
	 */
	final void drop(final int[] point) {
		if (!textHit || item == null || item.isWire()) {
			return;
		}
		final int dx = point[0] - startPoint[0];
		final int dy = point[1] - startPoint[1];
		if (dx == 0 && dy == 0) {
			return;
		}
		final SchematicComponent comp = (SchematicComponent) item;
		if (comp.textPosition == null) {
			comp.textPosition = new ScaledPoint(0, 0);
		}
		// the canvas points are scaled, the text position is not
		final int x = Math.round(comp.textPosition.unscaledX + dx / ScaleSettings.getScaleXRatio());
		final int y = Math.round(comp.textPosition.unscaledY + dy / ScaleSettings.getScaleYRatio());
		comp.setTextX(x);
		comp.setTextY(y);
		if (PropertiesPanel.instance != null && PropertiesPanel.instance.item == comp && comp.isMultiPin()) {
			PropertiesPanel.instance.setPosition(x, y);
		}
		ProjectController.renderPreview(Palette.getCnsFrameColor());
	}
}
