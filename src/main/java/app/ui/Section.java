package app.ui;

/**Identifying constants for general settings categories. 
 */
public enum Section{
	ANALYSIS,
	NODE,
	COMPONENT,
	/**Whether to search and export settings files from all subschematics */
	SUBSCHEMATICS}
