package app.schematic;

// size settings, in the order of Settings.dimensions
public enum DimensionSetting {
	VIDEO_SIZE,
	BORDER_SIZE
}
