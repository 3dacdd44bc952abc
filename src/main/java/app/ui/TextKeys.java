package app.ui;

// keys of the captions in Texts
public enum TextKeys {
	parameterCaption
}
