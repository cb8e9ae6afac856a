/*
 * Builds FactoryType holders and rejects more than five values through check.
 */
package parameter

/**
 * Six values, for example, fail with IllegalStateException before any holder is made.
 */
fun parametersOf(vararg parameters: Any?): FactoryType {
  check(parameters.size <= 5) { "Can't build DefinitionParameters for more than 5 arguments" }
  return FactoryType(*parameters)
}

fun emptyParametersHolder(): FactoryType = FactoryType()
