package common.reflect

import kotlin.Function

/**
 * Combines a named invocable with Function under the same covariant result R.
 */
interface NamedInvocable<out R> : Invocable<R>, Function<R>
