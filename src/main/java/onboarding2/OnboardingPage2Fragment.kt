/*
 * The second onboarding page inflates its layout and wires its button to open a fixed web address
 * in whatever app handles ACTION_VIEW.
 */
package onboarding2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.mirovia.android.R

class OnboardingPage2Fragment : Fragment() {

    private lateinit var websiteButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_expense_on_boarding_page2, container, false)
        websiteButton = view.findViewById(R.id.button2)

        websiteButton.setOnClickListener {
            openWebsite()
        }

        return view
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task. startActivity throws
     * ActivityNotFoundException when no app can handle the link.
     */
    private fun openWebsite() {
        val websiteUrl = "https://website.example/"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
