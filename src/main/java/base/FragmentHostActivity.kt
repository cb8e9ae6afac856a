package base

import android.os.Bundle
import com.mirovia.android.R
import com.mirovia.android.ui.shared.BaseActivity

/**
 * Shows main_activity, whose R.id.fragment container the subclass fills with its fragment.
 */
open class FragmentHostActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
    }
}
