package di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ui.onboarding.purpose.UsingPurposeViewModel

/**
 * What the other modules leave out: the view models and API services that screens get by Koin.
 */
object ServiceModule {
    val module: Module = module {
        viewModel { UsingPurposeViewModel() }
    }
}
