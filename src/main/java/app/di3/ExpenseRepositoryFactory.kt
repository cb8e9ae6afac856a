/*
 * Provides PaymentDocumentService<ExpenseModel> as an ExpenseRemoteDataSource on a resolved
 * ServiceConfig; it is registered under the Expense qualifier and also resolvable as
 * ExpenseRemoteDataSource.
 */
package app.di3

import app.document.service.ExpenseRemoteDataSource
import app.document.service.PaymentDocumentService
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ExpenseRepositoryFactory: Scope.(DefinitionParameters) -> PaymentDocumentService<ExpenseModel> = {
    ExpenseRemoteDataSource(get<ServiceConfig>())
}
