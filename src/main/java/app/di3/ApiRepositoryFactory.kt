/*
 * Koin definition that provides app.product ProductService as a ProductServiceImpl built on a
 * ServiceConfig resolved from the current scope.
 */
package app.di3

import app.product.ProductService
import app.product.remote.ProductServiceImpl
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ApiRepositoryFactory: Scope.(DefinitionParameters) -> ProductService = {
    ProductServiceImpl(get<ServiceConfig>())
}
