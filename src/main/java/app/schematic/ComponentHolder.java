package app.schematic;

import java.awt.Component;

/**
 *  holds an array of components
 */
final class ComponentHolder {
	
	/**
	 *  the components that can be accessed with that
	 */
	Component[] components = null;

    /**
     * 
     * @param components the components that can be accessed with that
     */
	ComponentHolder(final Component[] components) {
		this.components = components;
	}
}
