package di

import app.onboarding.businesstype.BusinessInfoViewModel
import app.settings.viewmodel.BankAccountDetailViewModel
import app.settings.viewmodel.CompanyUploadImageViewModel
import app.settings.viewmodel.OfficialBankListViewModel
import app.signup.wizard.OnboardingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import solsanix.SolsaNixViewModel
import ui.EmailViewModel
import ui.onboarding.purpose.UsingPurposeViewModel
import viewmodel.documenttitle.DocumentTitleDetailViewModel

/**
 * What the other modules leave out: the view models and API services that screens get by Koin.
 */
object ServiceModule {
    val module: Module = module {
        viewModel { UsingPurposeViewModel() }
        viewModel { BusinessInfoViewModel() }
        viewModel { SolsaNixViewModel() }
        viewModel { OnboardingViewModel(get()) }
        viewModel { BankAccountDetailViewModel(get(), get()) }
        viewModel { OfficialBankListViewModel(get()) }
        viewModel { CompanyUploadImageViewModel(get(), get()) }
        viewModel { DocumentTitleDetailViewModel(get(), get()) }
        viewModel { EmailViewModel(get(), get()) }
    }
}
