package base

import android.os.Bundle
import com.mirovia.android.R
import com.mirovia.android.ui.shared.BaseActivity

/**
 * Shows main_activity, whose R.id.fragment container the subclass fills with its fragment; its
 * toolbar is the action bar, so the fragment's title and menu (search, create) show there.
 */
open class FragmentHostActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        setSupportActionBar(findViewById(R.id.toolbar))
    }
}
