package app.autokey

/**
 * Base of the loaders that feed models to observers; T is the key type a loader works with.
 */
abstract class BaseLoader<T>
