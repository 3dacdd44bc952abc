package app.schematic;

/**
 * Words that compare the two sides of a condition.
 */
enum	ConditionWord
{

  /**
   * evaluateCondition marks these words in declaration order; each EQUAL_OR_ name comes before the
   * shorter name it contains.
   */
  EQUAL_TO,
  STARTS_WITH,
  ENDS_WITH,
  CONTAINS,
  MATCHES,
  IS_NUMBER,
  /**
   * f(x)>=g(x)
   */
  EQUAL_OR_HIGHER_THAN,
  /**
   * f(x)<=g(x)
   */
  EQUAL_OR_LOWER_THAN,
  /**
   * f(x)>g(x)
   */
  HIGHER_THAN,
  /**
   * f(x)<g(x)
   */
  LOWER_THAN,
  LOWER_OR_HIGHER_THAN

}     // EO enum
