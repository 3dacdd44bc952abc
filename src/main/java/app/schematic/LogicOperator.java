package app.schematic;

/**
 * The Enumeration LogicOperator of logical operators.
 */
public enum LogicOperator {

	/**
	 * Only these two operators exist, so code switching over this enum handles just AND and OR.
	 */
	AND, OR;
}
