/*
 * Lets the user pick one withholding-tax suggestion from seven radio items, applies it to a
 * parcelled model through an injected document handler, and passes the model and suggestion to the
 * hosting activity on save. The model arrives through the arguments set by newInstance and is read
 * back in onCreate. onCreateView then binds the views, tags each radio item with its suggestion
 * and registers the fragment as their listener. A selection updates selectedSuggestion and the
 * model, unchecks the other items and enables the save menu item. An information bottom sheet
 * opens from the title or info icon; its state changes swap animated arrow icons, and while it is
 * closed a main-looper handler replays the info-icon animation once a second.
 */
package app.incometype

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.flipboard.bottomsheet.BottomSheetLayout
import com.mirovia.android.R
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.data.WithholdingTaxSuggestion
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.document.WithholdingTaxModel
import com.mirovia.android.ui.withholdingTax.RadioItem
import com.mirovia.android.ui.withholdingTax.WithholdingTaxActivity

import app.base.BackPressHandler
import app.document.WithholdingTaxDocumentHandler

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class WithholdingTaxSuggestionFragment : BackPressHandler<IWithholdingTaxModel>(), RadioItem.OnSelectedListener {

    private lateinit var model: IWithholdingTaxModel
    private lateinit var title: TextView
    private lateinit var infoIcon: ImageView
    private lateinit var covid19Item: RadioItem
    private lateinit var freelanceItem: RadioItem
    private lateinit var serviceItem: RadioItem
    private lateinit var rentalItem: RadioItem
    private lateinit var adsItem: RadioItem
    private lateinit var logisticItem: RadioItem
    private lateinit var otherItem: RadioItem
    /**
     * The seven items in the order built in onCreateView; hasSelection and onItemSelected iterate
     * this list, so an item missing from it would neither count as a selection nor be unchecked.
     */
    private lateinit var radioItems: ArrayList<RadioItem>
    private lateinit var bottomSheet: BottomSheetLayout
    /**
     * Assigned only in onCreateOptionsMenu, so updateSaveMenu depends on the menu having been
     * created first.
     */
    private lateinit var saveMenuItem: MenuItem

    private var moreToLessIcon: AnimatedVectorDrawableCompat? = null
    private var lessToMoreIcon: AnimatedVectorDrawableCompat? = null
    private var infoAnimatedIcon: AnimatedVectorDrawableCompat? = null

    /**
     * True while the sheet is expanded or peeked; the hint runnable checks it on each tick and
     * stops rescheduling itself while it is true.
     */
    private var sheetOpen = false
    /**
     * The previous sheet state, so the arrow animations play only on a real transition and not
     * when the same state is reported again.
     */
    private var lastState = BottomSheetLayout.State.HIDDEN
    /**
     * Both handler and hintRunnable are created only on API 21 and above in onCreateView; on older
     * versions they stay null.
     */
    private var handler: Handler? = null
    private var hintRunnable: Runnable? = null
    /**
     * Set by onItemSelected and handed to the activity by onSave.
     */
    private var selectedSuggestion: WithholdingTaxSuggestion? = null

    companion object {

        fun newInstance(model: IWithholdingTaxModel): WithholdingTaxSuggestionFragment {
            val bundle = Bundle()
            // Stored under "model", the same key onCreate reads back.
            bundle.putParcelable("model", model)
            val fragment = WithholdingTaxSuggestionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazily injected by Koin with the withholding-tax qualifier; it is used only to apply a
     * chosen suggestion to the model.
     */
    private val repository by inject<WithholdingTaxDocumentHandler>(qualifier = named(HandlerQualifier.WithholdingTax.value))

    private fun hasSelection(): Boolean {
        // True when at least one item reports checked, so the save item starts disabled on a first
        // display with nothing selected.
        return radioItems.any { it.isChecked() }
    }

    private fun updateSaveMenu(isEnabled: Boolean) {
        if (isEnabled) {
            saveMenuItem.isEnabled = true
            // mutate gives this icon its own drawable state, so the colour filter does not tint
            // other users of the same drawable resource.
            saveMenuItem.icon?.mutate()
            // SRC_ATOP paints the colour over the icon's opaque pixels only, so the icon keeps its
            // shape.
            saveMenuItem.icon?.colorFilter = PorterDuffColorFilter(
                    ResourcesCompat.getColor(resources, R.color.primary, null),
                    PorterDuff.Mode.SRC_ATOP)
        } else {
            saveMenuItem.isEnabled = false
            saveMenuItem.icon?.mutate()
            saveMenuItem.icon?.colorFilter = PorterDuffColorFilter(
                    ResourcesCompat.getColor(resources, R.color.disabled_color, null),
                    PorterDuff.Mode.SRC_ATOP)
        }
    }


    /* Toolbar */

    private fun setupToolbar(toolbar: Toolbar?) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true)

        toolbar!!.title = getString(R.string.withholding_tax)
        val activity = activity as AppCompatActivity?
        activity!!.setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        // The arrow goes through onBackPressed, so it finishes the activity exactly as the system
        // back does.
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
    }

    private fun onNavigationClick(view: View) {

        onBackPressed()
    }


    /* Bottom Sheet */

    private fun showInfoSheet() {

        val inflater = LayoutInflater.from(context)
        // The parent is passed only for layout parameters; attachToRoot is false because the sheet
        // adds the view itself.
        bottomSheet.showWithSheetView(inflater.inflate(
                R.layout.withholding_tax_suggestion_information_layout,
                view?.findViewById<ViewGroup>(R.id.container),
                false))

        // Each call inflates a fresh sheet view, so its listeners have to be looked up and set
        // again after every showWithSheetView.
        bottomSheet.findViewById<TextView>(R.id.bottom).setOnClickListener {
            onHelpLinkTap(it)
        }

        bottomSheet.findViewById<View>(R.id.title_layout).setOnClickListener {
            onSheetClick(it)
        }
    }

    private fun onSheetStateChanged(state: BottomSheetLayout.State?) {
        when (state) {
            BottomSheetLayout.State.EXPANDED -> {
                sheetOpen = true

                //start less to more vector drawable
                if (lastState != state) {
                    val icon = lessToMoreIcon
                    val infoIconView = bottomSheet.findViewById<ImageView>(R.id.down_icon)
                    infoIconView.setImageDrawable(icon)
                    icon?.start()
                }
            }
            else -> {

                // PEEKED still counts as open, so the hint stays paused. Going from EXPANDED to
                // PEEKED plays the more-to-less arrow but does not restart the hint; going from
                // PEEKED to HIDDEN plays the arrow and posts hintRunnable.
                sheetOpen = (state == BottomSheetLayout.State.PEEKED)

                //start more to less vector drawable
                if (lastState != state) {
                    val icon = moreToLessIcon

                    try {
                        val infoIconView = bottomSheet.findViewById<ImageView>(R.id.down_icon)
                        infoIconView.setImageDrawable(icon)
                        icon?.start()
                    } catch (e: Exception) {
                    }
                }

                //check if sheet is closed
                if (!sheetOpen) {

                    //restart the info icon animation
                    handler?.post(hintRunnable !!)
                }
            }
        }
        // A null state leaves lastState unchanged.
        if (state != null) lastState = state
    }

    private fun onHelpLinkTap(view: View) {
        // The help page opens through a chooser, so the user picks which app handles the view
        // intent.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("http://bit.ly/what_wht_android")
        val title = getString(R.string.open_with)
        val chooser = Intent.createChooser(intent, title)
        startActivity(chooser)
    }

    private fun onSheetClick(view: View) {

        // Tapping the title toggles the sheet: when expanded it is dismissed entirely rather than
        // dropped to peeked, when peeked it expands, and any other state is ignored.
        when (bottomSheet.getState()) {
            BottomSheetLayout.State.EXPANDED -> {

                bottomSheet.dismissSheet()
            }
            BottomSheetLayout.State.PEEKED -> {

                bottomSheet.expandSheet()
            }
            else -> { }
        }
    }


    /* Listeners */

    private fun onTitleClick(v: View) {

        showInfoSheet()
    }

    private fun onInfoIconClick(view: View) {

        showInfoSheet()
    }


    /* Back Press */

    override fun onBackPressed() {
        // Back finishes the whole hosting activity instead of popping a fragment back stack.
        requireActivity().finish()
    }


    /* Save */

    fun onSave(model: IWithholdingTaxModel) {
        (activity as WithholdingTaxActivity).showDetail(model, selectedSuggestion !!)
    }


    /* Fragment Lifecycle */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {

            val uu = it.getParcelable<IWithholdingTaxModel>("model")
            // When arguments exist but hold no model, a new empty WithholdingTaxModel is used.
            model = uu ?: WithholdingTaxModel()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.save_menu, menu)
        saveMenuItem = menu.findItem(R.id.save_icon)
        // The save item starts enabled or disabled according to whether an item is already
        // checked, for example when the menu is recreated.
        updateSaveMenu(hasSelection())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_withholding_tax_suggestion, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        /* Views */
        title = view.findViewById(R.id.title)
        infoIcon = view.findViewById(R.id.information)
        covid19Item = view.findViewById(R.id.radio_covid19)
        freelanceItem = view.findViewById(R.id.radio_freelancer)
        serviceItem = view.findViewById(R.id.radio_service)
        rentalItem = view.findViewById(R.id.radio_rental)
        adsItem = view.findViewById(R.id.radio_advertisement)
        logisticItem = view.findViewById(R.id.radio_logistic)
        otherItem = view.findViewById(R.id.radio_other)
        bottomSheet = view.findViewById(R.id.bottomsheet)
        // Registered before any sheet is shown, so every state change drives the arrow icons and
        // the hint loop.
        bottomSheet.addOnSheetStateChangeListener { onSheetStateChanged(it) }

        radioItems = arrayListOf(
                covid19Item,
                freelanceItem,
                serviceItem,
                rentalItem,
                adsItem,
                logisticItem,
                otherItem)


        /* Listeners */
        title.setOnClickListener { onTitleClick(it) }
        infoIcon.setOnClickListener { onInfoIconClick(it) }

        // Each item carries its suggestion, so onItemSelected reads it back with getSuggestion;
        // the logistic item maps to Transport and the rental item to Rent.
        covid19Item.setSuggestion(WithholdingTaxSuggestion.Covid19)
        covid19Item.setOnSelectedListener(this)

        freelanceItem.setSuggestion(WithholdingTaxSuggestion.Freelance)
        freelanceItem.setOnSelectedListener(this)

        serviceItem.setSuggestion(WithholdingTaxSuggestion.Service)
        serviceItem.setOnSelectedListener(this)

        rentalItem.setSuggestion(WithholdingTaxSuggestion.Rent)
        rentalItem.setOnSelectedListener(this)

        adsItem.setSuggestion(WithholdingTaxSuggestion.Advertisement)
        adsItem.setOnSelectedListener(this)

        logisticItem.setSuggestion(WithholdingTaxSuggestion.Transport)
        logisticItem.setOnSelectedListener(this)

        otherItem.setSuggestion(WithholdingTaxSuggestion.Other)
        otherItem.setOnSelectedListener(this)

        /*** Start Animations ***/

        //load vector drawables
        moreToLessIcon = AnimatedVectorDrawableCompat.create(
                requireContext(),
                R.drawable.avd_more_to_less)

        // The icons are created once and reused, so each transition restarts the same drawable
        // instance.
        lessToMoreIcon = AnimatedVectorDrawableCompat.create(
                requireContext(),
                R.drawable.avd_less_to_more)

        infoAnimatedIcon = AnimatedVectorDrawableCompat.create(
                requireContext(),
                R.drawable.avd_info)

        //replay the info icon animation every second while the sheet is closed
        //define the icon drawable and use a handler delay
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            infoIcon.setImageDrawable(infoAnimatedIcon)
            handler = Handler(Looper.getMainLooper())

            // Each tick plays the info animation and reposts itself 1000 ms later. If the sheet
            // expands at 2500 ms, the tick at 3000 ms sees sheetOpen and ends the loop;
            // onSheetStateChanged posts it again when the sheet closes.
            hintRunnable = object : Runnable {
                override fun run() {
                    if (! sheetOpen) {
                        infoAnimatedIcon?.start()
                        handler?.let { handler ->
                            handler.postDelayed(hintRunnable !!, 1000)
                        }
                    }
                }
            }

            // The first tick is posted rather than called directly, so it runs after the view has
            // been returned and attached.
            handler?.post(hintRunnable !!)
        }

        setupToolbar(toolbar)
        return view
    }

    override fun onDestroyView() {
        // Removes the pending tick so the loop stops touching the icon once the view is gone.
        hintRunnable?.let { handler?.removeCallbacks(it) }
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.save_icon) {

            // The model passed here already has the chosen suggestion applied by onItemSelected.
            onSave(model)
            true
        } else {

            super.onOptionsItemSelected(item)
        }
    }


    /* RadioItem */

    override fun onItemSelected(item: RadioItem) {

        /* Update Model */
        selectedSuggestion = item.getSuggestion()
        // Each selection passes the current model and keeps the returned one, so a later choice is
        // applied on top of the result of an earlier one.
        model = repository.applySuggestion(model, item.getSuggestion())

        // Exclusivity is kept here: every item other than the tapped one is unchecked, so at most
        // one stays selected.
        for (radioItem in radioItems) {
            if (radioItem != item) {

                radioItem.setSelection(false)
            }
        }

        // Save is enabled on any selection, because a suggestion now exists for onSave to pass on.
        updateSaveMenu(true)
    }
}
