package app.upgrade.ui

import upgrade.SelectorCallback

/**
 * Selection callback that PackageUpgradeFragment hands to each package option; subclasses say
 * what a selection does.
 */
abstract class ToggleCallback : SelectorCallback
