package app.schematic;

/** this enum lists the different types of files that can be parsed */
public enum SchematicFormat {
    /**
     * SchematicLabel parses only EESCHEMA_6 and EESCHEMA_5. The other values make its parsing
     * throw.
     */
    QUCS, EESCHEMA_6, EESCHEMA_5, EAGLE, UNKNOWN, HTML_OTHER
}
