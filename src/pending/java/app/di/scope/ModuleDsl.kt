package app.di.scope

import modules.Module

fun createModule(
    allowOverride: Boolean = false,
    createdAtStart: Boolean = false,
    moduleDeclaration: Module.() -> Unit
): Module {
    val module = Module(
        allowOverride = allowOverride,
        createdAtStart = createdAtStart
    )
    // The declaration runs after the flags are set, so every declare call inside it already sees
    // allowOverride and createdAtStart.
    moduleDeclaration(module)
    return module
}
