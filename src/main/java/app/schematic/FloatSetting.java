package app.schematic;

// float settings, in the order of Settings.floatValues
public enum FloatSetting {
	STROKE_THICKNESS,
	//  largest distance of two connected points per schematic format
	DELTA_CONN_QUCS, DELTA_CONN_EESCHEMA, DELTA_CONN_EAGLE
}
