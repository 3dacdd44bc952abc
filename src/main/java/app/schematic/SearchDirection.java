package app.schematic;

/**
 * for the search-direction in findStatement().
 */
 public enum SearchDirection
 {
  /**
   * FIRST ends the scan at the first outermost ENDIF; LAST scans to the end.
   */
  FIRST,
  LAST
}
