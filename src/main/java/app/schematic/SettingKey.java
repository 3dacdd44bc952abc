package app.schematic;

// boolean settings, in the order of Settings.booleanValues
public enum SettingKey {
	ACTIVATE_HOVERING,
	DRAW_COMPONENT_ANIMATIONS,
	//  information drawn into the frame of the canvas
	DRAW_FRAME, DRAW_FILENAME, DRAW_FILEDAY, DRAW_FILETIME,
	TRANSPARENT_FRAME_CNS,
	ENABLE_STROKES,
	TRANSPARENT_FRAME_IMG,
	FIXED_DELAY,
	//  reading schematics and libraries
	KEEP_ZERO_CONN,
	ALLOW_OPENENDS,
	IGNORE_LIB_ERRORS, IGNORE_LIB_WARNINGS,
	UNIQUE_SUFFIX,
	USE_EESCHEMA_TIMESTAMP,
	//  circuit settings files
	AUTO_SAVE_MODE, AUTO_LOAD_MODE,
	WRITE_EESCHEMA_PORTS,
	//  simulation
	SHOW_ANALYSIS_ERRORS, SHOW_ANALYSIS_WARNINGS
}
