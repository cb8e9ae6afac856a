/*
 * Wires the app's data layer into Koin, from key-value storage and profile access up to pricing
 * calculators, document draft providers and document handlers. The draft providers and item
 * providers are singles, while the handlers built over them are factories, so handler instances
 * are short-lived and the drafts they hold live on in the shared providers. Each handler pulls its
 * service, draft provider and item provider by matching ServiceQualifier and ObjectQualifier names
 * and is published under a HandlerQualifier name. Pricing strategies, text validation and the
 * document filter are plain factories with no dependencies.
 */
package app.di3

import android.content.Context
import bank.remote.BankSource
import com.mirovia.android.dao.daos.FavouriteDao
import com.mirovia.android.dao.daos.LastStateDao
import com.mirovia.android.dao.daos.SocialFavouriteBankDao
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.data.ObjectQualifier
import com.mirovia.android.data.ServiceQualifier
import com.mirovia.android.models.ExpenseCategoryModel
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.document.BillingNoteModel
import com.mirovia.android.models.document.CashInvoiceModel
import com.mirovia.android.models.document.InvoiceModel
import com.mirovia.android.models.document.PurchaseModel
import com.mirovia.android.models.document.PurchaseOrderModel
import com.mirovia.android.models.document.QuotationModel
import com.mirovia.android.models.document.ReceiptModel
import com.mirovia.android.models.document.WithholdingTaxModel
import com.mirovia.android.repository.AutoKeyRepository
import com.mirovia.android.repository.DashboardRepository
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.SetupWizardRepository as SetupWizardApiRepository
import app.common.InputValidator
import app.common.TextCheck
import app.common.TextProcessor
import app.contact.service.ContactService as ContactApiService
import com.mirovia.android.models.ContactModel
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.autokey.ContextAware
import app.document.BillingNoteHandler
import app.document.CashInvoiceHandler
import app.document.DocumentHandler
import app.document.DocumentItemHandler
import app.document.PaymentDocumentHandler
import app.document.DocumentTypeNames
import app.document.DocumentPrefixProvider
import app.document.ExpensePresenter
import app.document.ExpenseDocumentHandler
import app.document.ExpenseImageService
import app.document.AutoKeyRepositoryImpl
import app.document.InvoiceDocumentHandler
import app.document.PurchaseDocument
import app.document.PurchaseOrderDocument
import document.QuotationHandler
import app.document.ReceiptPresenter
import app.document.WithholdingTaxPresenter
import app.document.WithholdingTaxDocumentHandler
import app.document.draft.BillingNoteProvider
import app.document.draft.CashInvoiceProvider
import app.document.draft.ExpenseCategoryProvider
import app.document.draft.ExpenseProvider
import app.document.draft.InvoiceDraftProvider
import app.document.draft.ItemModelProvider
import app.document.draft.Provider
import app.document.draft.PurchaseDraftProvider
import app.document.draft.PurchaseOrderDraftProvider
import app.document.draft.QuotationDraftProvider
import app.document.draft.ReceiptDraftProvider
import app.document.draft.WithholdingTaxDraftProvider
import app.document.draft.WithholdingTaxItemProvider
import document.filter.DocumentFilter
import document.filter.SalesDocumentFilter
import app.handler.AttachmentRepository
import app.handler.AccountService
import app.handler.ActivityAuthProvider
import app.handler.BankRepository
import handler.BankRepositoryImpl
import app.handler.ChartPresenter
import app.handler.ChartRepository
import app.handler.ContactPresenter
import app.handler.ContactService
import app.handler.DrawerItemFactory
import app.handler.FavouriteRepository
import app.handler.FavouriteRoomHandler
import app.handler.KeyValueStore
import handler.KeyValueStoreImpl
import app.handler.LastStateRoomHandler
import app.handler.LastStateStore
import app.handler.PayloadBuilder
import app.handler.ProductPresenter
import app.handler.ProductService
import app.handler.ProfileProvider
import app.handler.ServiceSessionHandler
import app.handler.SessionManager
import app.handler.SetupWizardRepository
import app.handler.SetupWizardSaver
import app.handler.SocialFavouriteBankRoomHandler
import app.handler.SocialFavouriteRepository
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import app.handler.BaseTotalCalculator
import app.pricing.DeductionPaymentCalculator
import app.pricing.DefaultDocumentCalculator
import app.pricing.WithholdingTaxCalculator2
import app.pricing.DocumentAdjuster
import app.pricing.PaymentAdjuster
import app.pricing.WithholdingTaxCalculator
import app.product.ProductService as ProductApiService
import app.cyvetix.JalroTixStore
import app.dorreria.JalroTixRemoteService
import app.dorreria.JalroTixRepository
import app.dorreria.JalroTixService
import app.document.service.AutoKeyExpenseRepository
import app.document.service.BillingNoteRepository
import app.document.service.CashInvoiceRepository
import app.document.service.ExpenseRemoteDataSource
import app.document.service.InvoiceService
import app.document.service.PaymentDocumentService
import app.document.service.QuotationService
import app.document.service.ReceiptRepository
import app.document.service.WithholdingTaxRepository

/**
 * Koin runs each get() only when the enclosing definition is first created, so a type with no
 * definition in the loaded modules fails at that injection, not when this module is declared.
 */
val dataModule = module {

    // As a factory, every resolution builds a new KeyValueStoreImpl over the Context found in the
    // graph.
    factory<KeyValueStore> {
        KeyValueStoreImpl(get<Context>())
    }

    // ProfileProvider is a factory too, so each consumer gets its own SessionManager over its own
    // KeyValueStoreImpl.
    factory<ProfileProvider> {
        SessionManager(get<KeyValueStore>())
    }

    // ContactApiService is the import alias for app.contact.service.ContactService, kept apart
    // from app.handler.ContactService bound here. Koin keys on the erased class, so the
    // ContactModel type argument does not distinguish definitions.
    factory<ContactService> {
        ContactPresenter(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<ContactApiService<ContactModel>>(),
        )
    }

    // ProductApiService is likewise the alias for app.product.ProductService, so this factory
    // binds one ProductService type over the other.
    factory<ProductService> {
        ProductPresenter(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<ProductApiService>(),
        )
    }
    // Unlike the contact and product presenters, ChartPresenter takes AppPreferences and
    // DashboardRepository rather than ProfileProvider.
    factory<ChartRepository> {
        ChartPresenter(
            get<ContextAware>().context,
            get<AppPreferences>(),
            get<DashboardRepository>(),
        )
    }
    // Each of these three factories wraps the DAO resolved from the graph, producing a new handler
    // per injection.
    factory<FavouriteRepository> { FavouriteRoomHandler(get<FavouriteDao>()) }

    factory<SocialFavouriteRepository> { SocialFavouriteBankRoomHandler(get<SocialFavouriteBankDao>()) }

    factory<LastStateStore> { LastStateRoomHandler(get<LastStateDao>()) }

    // Each BankRepositoryImpl resolution builds fresh favourite and social-favourite handlers
    // through the factories above, plus a new ProfileProvider.
    factory<BankRepository> {
        BankRepositoryImpl(
            get<BankSource>(),
            get<ProfileProvider>(),
            get<FavouriteRepository>(),
            get<SocialFavouriteRepository>()
        )
    }

    // The constructor argument type is inferred from DrawerItemFactory's parameter. This
    // definition is keyed by the concrete class and is separate from the ActivityAuthProvider
    // definition further down, so both lookups work independently.
    factory { DrawerItemFactory(get()) }

    // Each pricing interface maps to an implementation built with no arguments, so changing the
    // class here changes it for every consumer of that interface.
    factory<DocumentAdjuster> { DefaultDocumentCalculator() }
    factory<WithholdingTaxCalculator> { WithholdingTaxCalculator2() }
    factory<PaymentAdjuster> { DeductionPaymentCalculator() }
    // The product price and opening-balance views work out VAT and totals with the base calculator.
    factory { BaseTotalCalculator() }

    // Every handler below takes DocumentTypeNames, so all of them read names through
    // DocumentPrefixProvider.
    factory<DocumentTypeNames> {
        DocumentPrefixProvider(
            get<ProfileProvider>(),
            get<AppPreferences>()
        )
    }

    // Draft providers are singles, so every handler and ExpenseImageService resolving the same
    // qualifier shares one provider instance for the life of the Koin context. A draft held by the
    // provider survives when a handler is recreated. Each is also bound under its class, the type the
    // handlers resolve.
    single<Provider<QuotationModel>>(named(ObjectQualifier.Quotation.value)) {
        // All these singles share the erased key type Provider, so the ObjectQualifier name is the
        // only thing that tells them apart; reusing a name would make two definitions collide.
        QuotationDraftProvider(
            get<ProfileProvider>(),
            get<RemoteConfigService>()
        )
    } bind QuotationDraftProvider::class
    single<Provider<BillingNoteModel>>(named(ObjectQualifier.BillingNote.value)) {
        BillingNoteProvider(
            get<ProfileProvider>(), get<RemoteConfigService>()
        )
    } bind BillingNoteProvider::class
    single<Provider<InvoiceModel>>(named(ObjectQualifier.Invoice.value)) {
        InvoiceDraftProvider(
            get<ProfileProvider>(), get<RemoteConfigService>()
        )
    } bind InvoiceDraftProvider::class
    single<Provider<ReceiptModel>>(named(ObjectQualifier.Receipt.value)) {
        ReceiptDraftProvider(
            get<ProfileProvider>(), get<RemoteConfigService>()
        )
    } bind ReceiptDraftProvider::class
    single<Provider<CashInvoiceModel>>(named(ObjectQualifier.CashInvoice.value)) {
        CashInvoiceProvider(
            get<ProfileProvider>(), get<RemoteConfigService>()
        )
    } bind CashInvoiceProvider::class
    single<Provider<PurchaseOrderModel>>(named(ObjectQualifier.PurchaseOrder.value)) {
        PurchaseOrderDraftProvider(
            get<ProfileProvider>(), get<RemoteConfigService>()
        )
    } bind PurchaseOrderDraftProvider::class
    single<Provider<PurchaseModel>>(named(ObjectQualifier.Purchase.value)) {
        PurchaseDraftProvider(
            get<ProfileProvider>(), get<RemoteConfigService>()
        )
    } bind PurchaseDraftProvider::class
    // Unlike the sales draft providers, this one takes no RemoteConfigService.
    single<Provider<ExpenseModel>>(named(ObjectQualifier.Expense.value)) {
        ExpenseProvider(
            get<ProfileProvider>(),
        )
    } bind ExpenseProvider::class
    // The category provider is built with no dependencies and holds a list rather than a single
    // model.
    single<Provider<List<ExpenseCategoryModel>>>(named(ObjectQualifier.ExpenseCategory.value)) {
        ExpenseCategoryProvider()
    } bind ExpenseCategoryProvider::class
    single<Provider<WithholdingTaxModel>>(named(ObjectQualifier.WithholdingTax.value)) {
        WithholdingTaxDraftProvider(
            get<ProfileProvider>()
        )
    } bind WithholdingTaxDraftProvider::class
    // These two item providers have no qualifier, so one ItemModelProvider instance is shared by
    // every document type's handler, and one WithholdingTaxItemProvider by the withholding-tax
    // handler.
    single {
        ItemModelProvider()
    }
    single {
        WithholdingTaxItemProvider()
    }

    // Document handlers: each takes the service and draft provider registered under its own qualifier.
    // Screens resolve them as DocumentHandler, DocumentItemHandler or PaymentDocumentHandler under
    // the handler qualifier, so each is also bound under the interfaces it implements.
    factory<DocumentHandler<QuotationModel>>(named(HandlerQualifier.Quotation.value)) {
        // DocumentFilter is a factory, so this handler and every other sales handler each receive
        // their own SalesDocumentFilter.
        QuotationHandler(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<QuotationService>(named(ServiceQualifier.Quotation.value)),
            get<QuotationDraftProvider>(named(ObjectQualifier.Quotation.value)),
            get<ItemModelProvider>(),
            get<DocumentTypeNames>(),
            get<RemoteConfigService>(),
            get<DocumentFilter>(),
        )
    } bind DocumentItemHandler::class
    // Unlike the invoice, receipt and cash-invoice handlers, this one is not bound as
    // PaymentDocumentHandler, so looking up that type under the billing-note qualifier finds
    // nothing.
    factory<DocumentHandler<BillingNoteModel>>(named(HandlerQualifier.BillingNote.value)) {
        BillingNoteHandler(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<BillingNoteRepository>(named(ServiceQualifier.BillingNote.value)),
            get<BillingNoteProvider>(named(ObjectQualifier.BillingNote.value)),
            get<ItemModelProvider>(),
            get<DocumentTypeNames>(),
            get<RemoteConfigService>(),
            get<DocumentFilter>(),
        )
    } bind DocumentItemHandler::class
    // Bound under both DocumentItemHandler and PaymentDocumentHandler with the same
    // HandlerQualifier name, so any of the three types resolves to a new InvoiceDocumentHandler.
    factory<DocumentHandler<InvoiceModel>>(named(HandlerQualifier.Invoice.value)) {
        InvoiceDocumentHandler(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<InvoiceService>(named(ServiceQualifier.Invoice.value)),
            get<InvoiceDraftProvider>(named(ObjectQualifier.Invoice.value)),
            get<ItemModelProvider>(),
            get<DocumentTypeNames>(),
            get<RemoteConfigService>(),
            get<DocumentFilter>(),
        )
    } bind DocumentItemHandler::class bind PaymentDocumentHandler::class
    // Receipts follow the invoice wiring but take a ReceiptRepository from the receipt service
    // qualifier.
    factory<DocumentHandler<ReceiptModel>>(named(HandlerQualifier.Receipt.value)) {
        ReceiptPresenter(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<ReceiptRepository>(named(ServiceQualifier.Receipt.value)),
            get<ReceiptDraftProvider>(named(ObjectQualifier.Receipt.value)),
            get<ItemModelProvider>(),
            get<DocumentTypeNames>(),
            get<RemoteConfigService>(),
            get<DocumentFilter>(),
        )
    } bind DocumentItemHandler::class bind PaymentDocumentHandler::class
    // The cash-invoice handler follows the invoice wiring and bindings, with CashInvoiceRepository
    // as its service.
    factory<DocumentHandler<CashInvoiceModel>>(named(HandlerQualifier.CashInvoice.value)) {
        CashInvoiceHandler(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<CashInvoiceRepository>(named(ServiceQualifier.CashInvoice.value)),
            get<CashInvoiceProvider>(named(ObjectQualifier.CashInvoice.value)),
            get<ItemModelProvider>(),
            get<DocumentTypeNames>(),
            get<RemoteConfigService>(),
            get<DocumentFilter>(),
        )
    } bind DocumentItemHandler::class bind PaymentDocumentHandler::class
    // PaymentDocumentService is bound under two qualifiers, PurchaseOrder here and Purchase
    // below. Koin keys definitions by type plus qualifier, so each handler gets its own binding.
    // Dropping the name would make the lookup ambiguous or miss.
    factory<DocumentHandler<PurchaseOrderModel>>(named(HandlerQualifier.PurchaseOrder.value)) {
        // Purchase-order handling takes no DocumentFilter and is not bound as
        // PaymentDocumentHandler, so a lookup of that type under the purchase-order qualifier
        // finds nothing.
        PurchaseOrderDocument(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<PaymentDocumentService<PurchaseOrderModel>>(named(ServiceQualifier.PurchaseOrder.value)),
            get<PurchaseOrderDraftProvider>(named(ObjectQualifier.PurchaseOrder.value)),
            get<ItemModelProvider>(),
            get<DocumentTypeNames>(),
            get<RemoteConfigService>(),
        )
    } bind DocumentItemHandler::class
    // Unlike the purchase order, the purchase handler is also bound as PaymentDocumentHandler.
    factory<DocumentHandler<PurchaseModel>>(named(HandlerQualifier.Purchase.value)) {
        PurchaseDocument(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<PaymentDocumentService<PurchaseModel>>(named(ServiceQualifier.Purchase.value)),
            get<PurchaseDraftProvider>(named(ObjectQualifier.Purchase.value)),
            get<ItemModelProvider>(),
            get<DocumentTypeNames>(),
            get<RemoteConfigService>(),
        )
    } bind DocumentItemHandler::class bind PaymentDocumentHandler::class
    // The primary type is ExpenseDocumentHandler, and DocumentHandler is only a secondary binding.
    // Resolving AttachmentRepository therefore needs the expense handler qualifier, since this is
    // its only definition here. AutoKeyExpenseRepository is resolved without a qualifier.
    factory<ExpenseDocumentHandler>(named(HandlerQualifier.Expense.value)) {
        ExpensePresenter(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<ExpenseRemoteDataSource>(named(ServiceQualifier.Expense.value)),
            get<ExpenseProvider>(named(ObjectQualifier.Expense.value)),
            get<ExpenseCategoryProvider>(named(ObjectQualifier.ExpenseCategory.value)),
            get<ItemModelProvider>(),
            get<DocumentTypeNames>(),
            get<AutoKeyExpenseRepository>(),
            get<RemoteConfigService>(),
        )
    } bind DocumentHandler::class bind DocumentItemHandler::class bind PaymentDocumentHandler::class bind AttachmentRepository::class
    // Uses WithholdingTaxItemProvider in place of ItemModelProvider, and takes neither
    // RemoteConfigService nor DocumentFilter.
    factory<WithholdingTaxDocumentHandler>(named(HandlerQualifier.WithholdingTax.value)) {
        // Bound only as DocumentHandler, so DocumentItemHandler or PaymentDocumentHandler lookups
        // under the withholding-tax qualifier find nothing.
        WithholdingTaxPresenter(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<WithholdingTaxRepository>(named(ServiceQualifier.WithholdingTax.value)),
            get<WithholdingTaxDraftProvider>(named(ObjectQualifier.WithholdingTax.value)),
            get<WithholdingTaxItemProvider>(),
            get<DocumentTypeNames>(),
        )
    } bind DocumentHandler::class

    // Kept as a single, so every consumer sees the same ServiceSessionHandler and the
    // NotificationService it was built with.
    single<AccountService> { ServiceSessionHandler(get<NotificationService>()) }

    // This resolves the expense draft provider under the same qualifier the expense handler uses,
    // so both work on one ExpenseProvider single. The service itself is rebuilt per injection.
    factory<ExpenseImageService> {
        AutoKeyRepositoryImpl(
            get<ContextAware>().context,
            get<ProfileProvider>(),
            get<ExpenseProvider>(named(ObjectQualifier.Expense.value)),
            get<AutoKeyRepository>(),
            get<RemoteConfigService>(),
        )
    }

    // A factory, so a new JalroTixService is created per injection. Whatever must persist across
    // instances goes through JalroTixStore.
    factory<JalroTixService> {
        // AccountManager, JalroTixStore and PayloadBuilder are all resolved without qualifiers.
        JalroTixRepository(
            get<JalroTixRemoteService>(),
            get<AccountManager>(),
            get<JalroTixStore>(),
            get<PayloadBuilder>(),
            get<RemoteConfigService>(),
        )
    }

    // SetupWizardApiRepository is the import alias for the repository-package
    // SetupWizardRepository, which SetupWizardSaver wraps to implement the handler-package
    // interface of the same simple name. As a single, one saver is shared app-wide.
    single<SetupWizardRepository> { SetupWizardSaver(get<SetupWizardApiRepository>()) }

    // A new DrawerItemFactory is built per request over the resolved AccountManager.
    factory<ActivityAuthProvider> { DrawerItemFactory(get<AccountManager>()) }

    // The two interfaces are separate factories, so a consumer that injects both TextCheck and
    // TextProcessor gets two distinct InputValidator instances.
    factory<TextCheck> { InputValidator() }
    factory<TextProcessor> { InputValidator() }

    // Only the quotation, billing-note, invoice, receipt and cash-invoice handlers take this
    // filter, and each injection gets a new SalesDocumentFilter.
    factory<DocumentFilter> { SalesDocumentFilter() }

}
