package app.schematic;

// file endings of the KiCad symbol libraries that LibraryTransfer copies
abstract class FileTypes {
	static final String[] libraryExtensions = { ".lib", ".kicad_sym" };
}
