/*
 * Provides ResponseCallbacks as an ApiRepository created with no dependencies, a new one per
 * request.
 */
package app.di3

import com.mirovia.android.repository.ApiRepository
import com.mirovia.android.repository.ResponseCallbacks
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SessionRepositoryFactory: Scope.(DefinitionParameters) -> ResponseCallbacks = {
    ApiRepository()
}
