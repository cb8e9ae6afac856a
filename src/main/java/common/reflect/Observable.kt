package common.reflect

/**
 * A property seen from outside: an invocable that yields its value V, as Property and the delegates see it.
 */
interface Observable<out V> : Invocable<V>
