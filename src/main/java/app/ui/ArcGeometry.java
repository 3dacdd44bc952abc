package app.ui;

/**
 * geometry of arcs given by three points
 */
public final class ArcGeometry {

	private ArcGeometry() {}

	/**
	 * finds the center of the circle through three points
	 *
	 * @param start the start point of the arc, {x, y, ...}
	 * @param mid a point on the arc between start and end
	 * @param end the end point of the arc
	 * @return the center of the circle, {x, y}
	 */
	public static int[] centerOfCircle(int[] start, int[] mid, int[] end) {
		double ax = start[0], ay = start[1];
		double bx = mid[0], by = mid[1];
		double cx = end[0], cy = end[1];
		double d = 2.0 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
		double a2 = ax * ax + ay * ay;
		double b2 = bx * bx + by * by;
		double c2 = cx * cx + cy * cy;
		double x = (a2 * (by - cy) + b2 * (cy - ay) + c2 * (ay - by)) / d;
		double y = (a2 * (cx - bx) + b2 * (ax - cx) + c2 * (bx - ax)) / d;
		return new int[] { (int) Math.round(x), (int) Math.round(y) };
	}
}
