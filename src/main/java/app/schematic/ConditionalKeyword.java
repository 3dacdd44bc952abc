/*
 * Lists the four keywords of an if/then/else/endif construct.
 */
package app.schematic;

public enum ConditionalKeyword{ IF, THEN, ELSE, ENDIF }
