/*
 * Defines a single enum constant, guiLang, and no other members.
 */
package app.schematic;

public enum LanguageKey{
        guiLang
}
