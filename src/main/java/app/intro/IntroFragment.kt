/*
 * Shows one intro page from values passed in by newInstance: two string resource ids, two image
 * resource ids and a step number. onCreate copies them from the arguments into fields, and
 * onCreateView inflates the layout and passes it to bindViews. bindViews picks the image by the
 * language stored in the injected preferences, loads it with Glide and sets the title and detail
 * texts. The fields are only filled from arguments, so the fragment has to be created through
 * newInstance.
 */
package app.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.autokey.AppPreferences
import app.handler.SessionManager.Language
import com.bumptech.glide.Glide
import com.mirovia.android.R
import org.koin.android.ext.android.inject

class IntroFragment : Fragment() {
    companion object Factory {
        /**
         * Keeping the values in the arguments bundle rather than in fields lets the framework hand
         * them back when it recreates the fragment.
         */
        fun newInstance(title: Int, detail: Int, imageTH: Int, imageEN: Int, step: Int): IntroFragment {
            val fragment = IntroFragment()
            val bundle = Bundle()
            bundle.putInt("title", title)
            bundle.putInt("detail", detail)
            bundle.putInt("imageTH", imageTH)
            bundle.putInt("imageEN", imageEN)
            bundle.putInt("step", step)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val settings: AppPreferences by inject()

    private var titleRes: Int? = null
    private var detailRes: Int? = null

    private var imageThRes: Int? = null
    private var imageEnRes: Int? = null

    var step = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so the fields become 0 rather than null in
        // that case; they stay null only when there is no arguments bundle at all.
        arguments?.apply {
            titleRes = this.getInt("title")
            detailRes = this.getInt("detail")
            imageThRes = this.getInt("imageTH")
            imageEnRes = this.getInt("imageEN")
            val s = this.getInt("step")
            step = s
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_intro, container, false)

        bindViews(view)

        return view
    }

    private fun bindViews(view: View) {

        val image: ImageView = view.findViewById(R.id.start_over_image)
        val title = view.findViewById<TextView>(R.id.start_over_title)
        val detail = view.findViewById<TextView>(R.id.start_over_detail)

        // Only one image id is used: EN picks imageEnRes and TH picks imageThRes. The !! throws if
        // onCreate found no arguments.
        val imageRes: Int =
                when (settings.documentType) {
                    Language.EN -> imageEnRes!!
                    Language.TH -> imageThRes!!
                }

        // dontTransform stops Glide from applying cropping or scaling transformations to the
        // loaded drawable.
        Glide.with(this)
                .load(imageRes)
                .apply(com.bumptech.glide.request.RequestOptions().dontTransform())
                .into(image)
        title.setText(titleRes!!)
        detail.setText(detailRes!!)
    }
}
