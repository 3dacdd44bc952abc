package app.schematic;

public abstract class Operators {
	
	/**
	 * the implemented operators
	 */
	protected static final String[] OPERATORS = {"&&", "||"};

}
