package app.schematic;

// limited integer settings, in the order of Settings.intMinimums, intMaximums and intValues
public enum ScaleKey {
	DELAY_MS,
	INFOHEIGHT,
	VWRITE_MIN_LENGTH,
	//  scale in percent per schematic format
	SCALE_X_PC_QUCS, SCALE_Y_PC_QUCS,
	SCALE_X_PC_EESCHEMA, SCALE_Y_PC_EESCHEMA,
	SCALE_X_PC_EAGLE, SCALE_Y_PC_EAGLE
}
