package common.reflect

import de.c_2

/**
 * Combines a named invocable with c_2 under the same covariant result R.
 */
interface NamedInvocable<out R> : Invocable<R>, c_2<R>
