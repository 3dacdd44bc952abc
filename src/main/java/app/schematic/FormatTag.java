package app.schematic;

// the sections of a library entry (.alib), in the order of LibraryComponent2.sectionNames
public enum FormatTag {
	Description, qucs_sch, eagle_sch, eeschema_sch,
	qucs_symbol, eagle_symbol, eeschema_symbol,
	animation, Spice, purchase, Default_Symbol
}
