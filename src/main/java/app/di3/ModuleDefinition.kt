/*
 * Declares the Koin definitions of this package in one module lambda, pairing each interface with
 * a definition lambda from a sibling file. Definitions marked single are built once, on first
 * resolution, and then shared; those marked factory are rebuilt on every get. Koin resolves
 * lazily, so declaration order does not matter, but a single that depends on a factory, such as
 * SettingsService on ServiceConfig, keeps the instance it received first. Most remote services
 * draw on ServiceConfig, which pulls a new HttpClientProvider, so one request for a factory
 * service builds a whole new config and client chain.
 */
package app.di3

import alertdialog.DismissableStringCallback
import alertdialog.StringCallback
import app.contact.service.ContactService
import app.document.service.AutoKeyExpenseRepository
import app.document.service.DocumentService
import app.document.service.DocumentShareApi
import app.document.service.PaymentDocumentService
import app.document.service.ShareLinkEmailService
import app.documentheader.DocumentHeaderStore
import app.product.ProductService
import app.repository.account.AccountRepository as AccountRepositoryAccount
import app.dorreria.JalroTixRemoteService
import app.settings.repository.SettingsRepository
import app.settings.repository.SettingsService
import auth.AuthenticationHandler
import bank.BankRepository
import bank.local.BankAccountLocalStore
import bank.remote.BankSource
import bankmenu.BankMenuDataSource
import bankmenu.BankMenuService
import com.mirovia.android.data.ServiceQualifier
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.ItemOptionModel
import com.mirovia.android.models.document.BillingNoteModel
import com.mirovia.android.models.document.CashInvoiceModel
import com.mirovia.android.models.document.InvoiceModel
import com.mirovia.android.models.document.PurchaseModel
import com.mirovia.android.models.document.PurchaseOrderModel
import com.mirovia.android.models.document.QuotationModel
import com.mirovia.android.models.document.ReceiptModel
import com.mirovia.android.models.document.WithholdingTaxModel
import com.mirovia.android.repository.AccountRepository
import com.mirovia.android.repository.AuthRepository
import com.mirovia.android.repository.AutoKeyRepository
import com.mirovia.android.repository.AutoKeyRepository2
import com.mirovia.android.repository.CollectRepository
import com.mirovia.android.repository.DashboardRepository
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.ResponseCallbacks
import com.mirovia.android.repository.SetupWizardRepository
import com.mirovia.android.repository.base.service.HttpClientProvider
import com.mirovia.android.repository.base.service.RemoteDataSource
import com.mirovia.android.repository.base.service.ServiceConfig
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import app.document.service.BillingNoteRepository
import app.document.service.QuotationService
import app.document.service.InvoiceService
import app.document.service.ReceiptRepository
import app.document.service.CashInvoiceRepository
import app.document.service.ExpenseRemoteDataSource
import app.document.service.WithholdingTaxRepository
import product.repository.ProductRepository
import repository.bank.BankAccountRepository

/**
 * Koin keys definitions by class and qualifier, and generic arguments are erased at runtime, so
 * the two RemoteDataSource<ItemOptionModel> entries and the several DocumentService and
 * PaymentDocumentService entries differ only by their named ServiceQualifier values; callers must
 * pass the same qualifier. Each bind adds a secondary class under which the same definition
 * resolves, for example QuotationService for the Quotation entry. AccountRepository here is the
 * library type; the app type is imported as AccountRepositoryAccount, and its single from
 * DocumentRepositorySingleton wraps an instance of the library one.
 */
val ModuleDefinition: Module.() -> Unit = {
    single<StringCallback>(definition = ContextSingleton)

    single<DismissableStringCallback>(definition = SharedPreferencesSingleton)

    factory<ResponseCallbacks>(definition = SessionRepositoryFactory)

    single<AuthenticationHandler>(definition = PreferenceStoreSingleton)

    factory<HttpClientProvider>(definition = ApiServiceFactory)

    factory<ServiceConfig>(definition = ApiServiceBaseUrlFactory)

    factory<AuthRepository>(definition = CompanyRepositoryFactory)

    factory<AccountRepository>(definition = AccountRepositoryFactory)

    factory<ContactService<ContactModel>>(definition = ContactRepositoryFactory)

    factory<ProductService>(definition = ApiRepositoryFactory)

    factory<RemoteDataSource<ItemOptionModel>>(
        named(ServiceQualifier.Unit.value),
        definition = ItemOptionListFactory
    )

    factory<RemoteDataSource<ItemOptionModel>>(
        named(ServiceQualifier.Category.value),
        definition = CategoryOptionListFactory
    )

    factory<DashboardRepository>(definition = SyncRepositoryFactory)

    factory<BankSource>(definition = ProductRepositoryFactory)

    factory<NotificationService>(definition = DashboardRepositoryFactory)

    factory<DocumentService<QuotationModel>>(
        named(ServiceQualifier.Quotation.value),
        definition = QuotationRepositoryFactory
    ) bind QuotationService::class

    factory<DocumentService<BillingNoteModel>>(
        named(ServiceQualifier.BillingNote.value),
        definition = BillingNoteRepositoryFactory
    ) bind BillingNoteRepository::class

    factory<PaymentDocumentService<InvoiceModel>>(
        named(ServiceQualifier.Invoice.value),
        definition = InvoiceRepositoryFactory
    ) bind InvoiceService::class

    factory<PaymentDocumentService<ReceiptModel>>(
        named(ServiceQualifier.Receipt.value),
        definition = ReceiptRepositoryFactory
    ) bind ReceiptRepository::class

    factory<PaymentDocumentService<CashInvoiceModel>>(
        named(ServiceQualifier.CashInvoice.value),
        definition = CashInvoiceRepositoryFactory
    ) bind CashInvoiceRepository::class

    factory<PaymentDocumentService<PurchaseOrderModel>>(
        named(ServiceQualifier.PurchaseOrder.value),
        definition = PurchaseOrderRepositoryFactory
    )

    factory<PaymentDocumentService<PurchaseModel>>(
        named(ServiceQualifier.Purchase.value),
        definition = PurchaseRepositoryFactory
    )

    factory<PaymentDocumentService<ExpenseModel>>(
        named(ServiceQualifier.Expense.value),
        definition = ExpenseRepositoryFactory
    ) bind ExpenseRemoteDataSource::class

    factory<DocumentService<WithholdingTaxModel>>(
        named(ServiceQualifier.WithholdingTax.value),
        definition = WithholdingTaxRepositoryFactory
    ) bind WithholdingTaxRepository::class

    factory<AutoKeyRepository2>(definition = LocalRepositoryFactory) bind AutoKeyRepository::class

    factory<AutoKeyExpenseRepository>(definition = ProductServiceFactory)

    factory<CollectRepository>(definition = UserRepositoryFactory)

    factory<JalroTixRemoteService>(definition = SettingsServiceFactory)

    single<SetupWizardRepository>(definition = PreferenceRepositorySingleton)

    single<SettingsService>(definition = ShopRepositorySingleton)

    single<SettingsRepository>(definition = ShopServiceSingleton)

    single<BankRepository>(definition = TaxServiceSingleton)

    single<BankAccountLocalStore>(definition = TaxCalculatorSingleton)

    single<BankAccountRepository>(definition = ServiceRepositorySingleton)

    single<BankMenuService>(definition = ContactRepositorySingleton)

    single<BankMenuDataSource>(definition = TaxRepositorySingleton)

    single<DocumentHeaderStore>(definition = ReportRepositorySingleton)

    single<AccountRepositoryAccount>(definition = DocumentRepositorySingleton)

    single<ShareLinkEmailService>(definition = NetworkServiceSingleton)

    single<DocumentShareApi>(definition = DocumentServiceSingleton)

    single<product.repository.ProductService>(definition = CustomerServiceSingleton)

    single<ProductRepository>(definition = VendorServiceSingleton)
}
