/*
 * Provides the category list as a RemoteDataSource<ItemOptionModel> backed by
 * CategoryOptionService; the unit list shares that type, so callers reach this one only through
 * the Category qualifier.
 */
package app.di3

import app.product.remote.CategoryOptionService
import com.mirovia.android.models.ItemOptionModel
import com.mirovia.android.repository.base.service.RemoteDataSource
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CategoryOptionListFactory: Scope.(DefinitionParameters) -> RemoteDataSource<ItemOptionModel> = {
    CategoryOptionService(get<ServiceConfig>())
}
