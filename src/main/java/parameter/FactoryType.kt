/*
 * Wraps a variable number of nullable values in one holder object.
 */
package parameter

class FactoryType(vararg val text: Any?) {
  companion object
}
