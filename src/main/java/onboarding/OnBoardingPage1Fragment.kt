/*
 * Inflates the first onboarding page and wires its YouTube row so that a tap hands a fixed video
 * address to another app. The click listener is the page's only behaviour beyond inflation.
 */
package onboarding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.mirovia.android.R

class OnBoardingPage1Fragment : Fragment() {

    protected lateinit var imgYouTube: ConstraintLayout
    /**
     * Builds an ACTION_VIEW intent for the address so the system picks a browser or video app.
     * startActivity throws ActivityNotFoundException when no installed app handles it.
     */
    private fun openYoutube(view: View){
        val pack = "https://www.youtube.com/watch?v=AAAAAAAAAAA&ab_channel=ExampleChannel"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pack))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        var view =  inflater.inflate(R.layout.fragment_expense_on_boarding_page1, container, false)
        imgYouTube = view.findViewById(R.id.lin_youtube)
        imgYouTube.setOnClickListener {
            openYoutube(it)
        }
        return view
    }
}
