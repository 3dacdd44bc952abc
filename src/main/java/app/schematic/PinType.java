/*
 * Lists the electrical roles a pin may take, NONE included.
 */
package app.schematic;

public enum PinType {
    NONE,
    INPUT,
    OUTPUT,
    BIDIRECTIONAL,
    TRISTATE,
    PASSIVE
}
