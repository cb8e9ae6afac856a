package app.di

/**
 * Enum to control different lifetimes
 */
enum class Lifetime {
    Single,
    Factory,
    /**
     * Declaration order fixes each constant's ordinal.
     */
    Scoped
}
