/*
 * Provides the unit list as a RemoteDataSource<ItemOptionModel> backed by UnitOptionService; the
 * category list has the same type, so this one is reached through the Unit qualifier.
 */
package app.di3

import app.product.remote.UnitOptionService
import com.mirovia.android.models.ItemOptionModel
import com.mirovia.android.repository.base.service.RemoteDataSource
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ItemOptionListFactory: Scope.(DefinitionParameters) -> RemoteDataSource<ItemOptionModel> = {
    UnitOptionService(get<ServiceConfig>())
}
