/*
 * Builds a Koin Module with the given override and eager-start flags, runs the declaration block
 * on it, then returns it.
 */
package app.di.scope

import org.koin.core.module.Module

fun createModule(
    allowOverride: Boolean = false,
    createdAtStart: Boolean = false,
    moduleDeclaration: Module.() -> Unit
): Module {
    val module = Module(
        createAtStart = createdAtStart,
        override = allowOverride
    )
    moduleDeclaration(module)
    return module
}
