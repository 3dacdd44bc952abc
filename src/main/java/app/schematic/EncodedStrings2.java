package app.schematic;

// made by ExternalProgramsPanel before it reads its texts, which are in app.ui.EncodedStrings
public final class EncodedStrings2 {
}
