package alertdialog

import com.mirovia.android.ui.shared.BaseActivity

/**
 * Host activity for one alert dialog. AlertDialogFragment finishes a host of this type when the
 * dialog is destroyed, so the activity never stays open without its dialog.
 */
open class BaseAlertActivity : BaseActivity()
