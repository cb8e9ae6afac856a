/*
 * Provides product.repository.ProductService as a ProductRetrofitService; as a single it keeps the
 * ServiceConfig resolved at first use, and ProductRepositoryImpl shares it.
 */
package app.di3

import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import product.repository.ProductRetrofitService
import product.repository.ProductService

val CustomerServiceSingleton: Scope.(DefinitionParameters) -> ProductService = {
    ProductRetrofitService(
        serviceConfig = get<ServiceConfig>(),
    )
}
