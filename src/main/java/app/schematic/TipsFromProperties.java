package app.schematic;

// keys of the tooltips in Messages
public enum TipsFromProperties {
	public_playback_scale
}
