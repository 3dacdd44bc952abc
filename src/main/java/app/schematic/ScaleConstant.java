package app.schematic;

// unlimited integer settings, in the order of Settings.intOptions
public enum ScaleConstant {
	MAX_VOLT_HEIGHT, MAX_VOLT_WIDTH,
	MAX_AMP_ARRWIDTH, MIN_AMP_ARRWIDTH,
	INDEPLINE_DATAPOINTS
}
