/*
 * Turns ModuleDefinition into the Koin Module that Java callers see through AppModules.
 */
@file:JvmName("AppModules")

package app.di3

import org.koin.core.module.Module

val module: Module = org.koin.dsl.module(moduleDeclaration = ModuleDefinition)
