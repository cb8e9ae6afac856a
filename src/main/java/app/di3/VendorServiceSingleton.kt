/*
 * Provides ProductRepository as a ProductRepositoryImpl over the single
 * product.repository.ProductService, not the app.product ProductService that ApiRepositoryFactory
 * builds.
 */
package app.di3

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import product.repository.ProductRepository
import product.repository.ProductRepositoryImpl
import product.repository.ProductService

val VendorServiceSingleton: Scope.(DefinitionParameters) -> ProductRepository = {
    ProductRepositoryImpl(
        service = get<ProductService>(),
    )
}
