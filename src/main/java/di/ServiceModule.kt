/*
 * Registers view model factories with Koin so that screens can obtain them. Each viewModel block
 * builds a new instance the first time a screen's view model store asks for that class. At that
 * moment every get() is resolved from the definitions of all loaded modules. Because resolution is
 * lazy, an argument with no matching definition fails only when that screen first asks for its
 * view model, not when the module loads.
 */
package di

import app.inapp2.InAppPackageViewModel
import ui.EmailViewModel
import email.SendEmailViewModel
import app.viewmodel.product.ProductListViewModel
import app.bankmenu3.BankMenuBankAccountViewModel
import app.bankmenu3.BankMenuCreditCardViewModel
import app.bankmenu3.BankMenuOtherChannelViewModel
import app.bankmenu3.BankMenuGroupViewModel
import viewmodel.documenttitle.DocumentTitleBasicModeViewModel
import viewmodel.documenttitle.DocumentTitleListViewModel
import app.setupwizard.SetupWizardViewModel
import app.onboarding.businesstype.BusinessInfoViewModel
import app.settings.viewmodel.BankAccountDetailViewModel
import app.settings.viewmodel.CompanyUploadImageViewModel
import app.settings.viewmodel.OfficialBankListViewModel
import app.settings.viewmodel.MyBankAccountListViewModel
import app.settings.viewmodel.UserProfileViewModel
import viewmodel.documenttitle.DocumentTitleFlagsViewModel
import app.signup.wizard.OnboardingViewModel
import app.setupwizard.SignUpViewModel
import onboarding3.OnBoardingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import solsanix.SolsaNixViewModel
import ui.onboarding.purpose.UsingPurposeViewModel
import viewmodel.documenttitle.DocumentTitleDetailViewModel

/**
 * What the other modules leave out: the view models and API services that screens get by Koin.
 */
object ServiceModule {
    /**
     * Each get() infers its type from the matching constructor parameter. The number of get()
     * calls must equal the constructor's parameter count, or the block does not compile.
     */
    val module: Module = module {
        viewModel { UsingPurposeViewModel() }
        viewModel { BusinessInfoViewModel() }
        viewModel { SolsaNixViewModel() }
        // OnboardingViewModel here and OnBoardingViewModel below are different classes from
        // different packages. Koin keys definitions by class, so both registrations stand side by
        // side.
        viewModel { OnboardingViewModel(get()) }
        viewModel { OnBoardingViewModel(get(), get(), get()) }
        viewModel { SignUpViewModel(get(), get(), get(), get()) }
        viewModel { BankAccountDetailViewModel(get(), get()) }
        viewModel { OfficialBankListViewModel(get()) }
        viewModel { CompanyUploadImageViewModel(get(), get()) }
        viewModel { DocumentTitleDetailViewModel(get(), get()) }
        viewModel { DocumentTitleBasicModeViewModel(get(), get(), get(), get()) }
        viewModel { DocumentTitleListViewModel(get(), get(), get(), get(), get()) }
        viewModel { InAppPackageViewModel(get(), get(), get(), get(), get()) }
        viewModel { EmailViewModel(get(), get()) }
        viewModel { SendEmailViewModel(get(), get(), get(), get(), get(), get()) }
        viewModel { ProductListViewModel(get(), get(), get(), get(), get(), get()) }
        viewModel { BankMenuGroupViewModel(get()) }
        viewModel { BankMenuBankAccountViewModel(get(), get(), get()) }
        viewModel { BankMenuCreditCardViewModel(get(), get(), get()) }
        viewModel { BankMenuOtherChannelViewModel(get(), get(), get()) }
        viewModel { SetupWizardViewModel(get(), get(), get(), get(), get(), get()) }
        // The full package name is needed because the onboarding BusinessInfoViewModel registered
        // above holds the imported simple name. These are two separate definitions keyed by
        // different classes.
        viewModel { app.settings.viewmodel.BusinessInfoViewModel(get(), get(), get()) }
        viewModel { UserProfileViewModel(get(), get(), get(), get()) }
        viewModel { DocumentTitleFlagsViewModel() }
        viewModel { MyBankAccountListViewModel(get(), get()) }
    }
}
