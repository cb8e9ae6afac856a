/*
 * A list screen for either units or categories, chosen by the ItemOption argument that
 * onCreateView reads before anything else uses it. Pages come from one of two injected remote
 * services. A successful result is stored in the WithholdingTaxApi holder and then shown as
 * OptionItems. Tapping a row writes the model into the ProductCache form data and finishes the
 * host activity. While the view exists, the fragment is registered on an Otto bus: new items
 * arrive through createUpdateItem, and updateList rebuilds the list from the stored holder.
 */
package alertdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.autokey.ProductCache
import cache.WithholdingTaxApi
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.dao.Collections.ItemOptionCollectionDao
import com.mirovia.android.data.DataPusherRefresh
import com.mirovia.android.data.DataUpdateItem
import com.mirovia.android.data.ItemOption
import com.mirovia.android.data.ServiceQualifier
import com.mirovia.android.data.TextInputType
import com.mirovia.android.models.ItemOptionModel
import com.mirovia.android.models.TradeProductDao
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.RemoteDataSource
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.base.recycleView.RecyclerActions
import app.ui.item.FlexibleItem
import com.mikepenz.fastadapter.IAdapter
import app.document.list.OptionItem
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.squareup.otto.ThreadEnforcer

class ItemOptionFragment : RecyclerActions<OptionItem<ItemOptionModel>>() {

    /**
     * The option is stored under "documentType", the key onCreateView reads back. If a fragment
     * has no arguments, requireArguments throws there.
     */
    companion object Factory {
        fun newInstance(expenseCategories: ItemOption): ItemOptionFragment = ItemOptionFragment().apply {
            val b = Bundle()
            b.putSerializable("documentType", expenseCategories)
            arguments = b
        }

        lateinit var bus: Bus
    }

    /**
     * The ServiceQualifier names pick which RemoteDataSource binding Koin injects, and each is
     * resolved on first use.
     */
    private val unitService: RemoteDataSource<ItemOptionModel> by inject(named(ServiceQualifier.Unit.value))
    private val categoryService: RemoteDataSource<ItemOptionModel> by inject(named(ServiceQualifier.Category.value))


    override fun onSearchQueryChanged(query: String) {
        TODO("not implemented")
    }

    /**
     * Only Unit and Categories open a text input dialog of the matching type, shown without a tag.
     * Other options do nothing.
     */
    override fun onAddClicked() {
        val itemOption = itemOption
        when (itemOption) {
            ItemOption.Unit -> {
                val textInputDialogFragment = TextInputDialogFragment(requireContext(), TextInputType.UNIT)
                textInputDialogFragment.show(requireFragmentManager(), null)
            }

            ItemOption.Categories -> {
                val textInputDialogFragment = TextInputDialogFragment(requireContext(), TextInputType.CATEGORIES)
                textInputDialogFragment.show(requireFragmentManager(), null)
            }
            else -> {
            }
        }


    }

    /**
     * Unit gets the unit texts with the product image. ExpenseVendor gets the category texts with
     * the contact image. Every other option, Categories included, gets the category texts with the
     * product image.
     */
    override fun setupEmptyView(emptyTitle: TextView, emptyDescription: TextView, emptyImage: ImageView) {
        val itemOption = itemOption
        when (itemOption) {
            ItemOption.Unit -> {
                emptyTitle.text = getText(R.string.please_create_a_unit)
                emptyDescription.text = getText(R.string.click_here_to_create_your_first_unit)
                Glide.with(requireContext()).load(R.drawable.ic_empty_product).into(emptyImage)
            }
            ItemOption.ExpenseVendor -> {
                emptyTitle.text = getText(R.string.please_create_a_category)
                emptyDescription.text = getText(R.string.click_here_to_create_your_first_category)
                Glide.with(requireContext()).load(R.drawable.ic_empty_contact).into(emptyImage)
            }else -> {
                emptyTitle.text = getText(R.string.please_create_a_category)
                emptyDescription.text = getText(R.string.click_here_to_create_your_first_category)
                Glide.with(requireContext()).load(R.drawable.ic_empty_product).into(emptyImage)
            }
        }
    }

    /**
     * Wraps each model in one OptionItem, keeping the order; an empty list gives an empty list.
     */
    public fun List<ItemOptionModel>.wrapModels(): List<OptionItem<ItemOptionModel>> {
        val result = mutableListOf<OptionItem<ItemOptionModel>>()
        for (model in this) {
            result.add(OptionItem(model))
        }
        return result
    }

    /**
     * Only the Unit and Categories branches act, and the choice leaves this screen only through
     * the shared ProductCache form data. Returns false in every case.
     */
    override fun onClick(view: View?, adapter: IAdapter<OptionItem<ItemOptionModel>>, flexibleItem: OptionItem<ItemOptionModel>, position: Int): Boolean {
        val itemOption = itemOption
        when (itemOption) {
            ItemOption.Unit -> {
                val model = ProductCache.getInstance().formData
                // Creates a TradeProductDao when none is set yet, so the form data always has one
                // once a unit is picked.
                if (model.sellProductDao == null) {
                    model.sellProductDao = TradeProductDao()
                }
                model.unit = flexibleItem.model
                requireActivity().finish()
            }
            ItemOption.Categories -> {
                val model = ProductCache.getInstance().formData
                model.category = flexibleItem.model
                requireActivity().finish()
            }
            else -> {
            }
        }
        return false
    }

    override fun initList() {
        super.initList()
        // Starts at page 0 with 20 items, as a plain load rather than a refresh.
        loadPage(0, 20, RecyclerActions.ListAction.None)
    }

    override fun loadPage(currentPage: Int, perPage: Int, action: RecyclerActions.ListAction) {
        // Shared by the unit and the category service
        val callback: ResultCallback<List<ItemOptionModel>> = object : ResultCallback<List<ItemOptionModel>> {
            override fun onResult(result: List<ItemOptionModel>?, exception: FlowException?) {
                if (result == null) {
                    // A null result shows an empty list instead of keeping the old rows.
                    submitList(ArrayList())
                } else {

                    val dao = ItemOptionCollectionDao()
                    dao.unitDaos = result

                    // Stores the result in the WithholdingTaxApi holder, which updateList later
                    // reads instead of fetching again.
                    WithholdingTaxApi.getInstance().dao = dao
                    submitList(result.wrapModels())
                }
            }
        }
        // None and PullToRefresh fetch the requested page from the service for the current option.
        // EndLess submits an empty list. Any other action does nothing.
        when (action) {
            RecyclerActions.ListAction.None,
            RecyclerActions.ListAction.PullToRefresh -> {
                val dao = itemOption
                when (dao) {
                    ItemOption.Unit -> {
                        unitService.fetchPage(currentPage, perPage, callback)
                    }
                    ItemOption.Categories -> {
                        categoryService.fetchPage(currentPage, perPage, callback)
                    }
                    else -> {
                    }
                }
            }
            RecyclerActions.ListAction.EndLess -> {
                submitList(ArrayList())
            }
            else -> {

            }
        }
    }

    override fun setupView() {
    }

    lateinit var rootView: View

    private var itemOption: ItemOption? = null

    private var registeredBus: Bus? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if the "documentType" argument is missing, so the fragment has to be built
        // through newInstance.
        itemOption = requireArguments().getSerializable("documentType") as (ItemOption)
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        // ThreadEnforcer.ANY lets events be posted from any thread. registeredBus remembers this
        // exact bus, so onDestroyView unregisters from the same one even if the shared companion
        // field is replaced later.
        bus = Bus(ThreadEnforcer.ANY)
        bus.register(this)
        registeredBus = bus
        return rootView
    }

    override fun onDestroyView() {
        // Otto rejects unregistering an object that is not registered. Clearing the field stops a
        // second call from unregistering again.
        registeredBus?.unregister(this)
        registeredBus = null
        super.onDestroyView()
    }

    @Subscribe
    fun createUpdateItem(updateItem: DataUpdateItem<OptionItem<ItemOptionModel>>) {
        // Only a positionDocument of -1 means a new entry, which is appended; updates at other
        // positions are ignored here.
        if (updateItem.positionDocument == -1) {
            val itemAdapterItem = updateItem.dao
            addItem(itemAdapterItem as OptionItem<ItemOptionModel>)
        }
    }

    @Subscribe
    fun updateList(response: DataPusherRefresh) {
        // Depends on loadPage having stored a result first; the event's content is not read.
        val codeModelList: List<ItemOptionModel> = WithholdingTaxApi.getInstance().dao.unitDaos
        // Replaces the whole list with fresh wrappers rather than changing single rows.
        val unitItemList = codeModelList.wrapModels()
        submitList(unitItemList)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Hides search, since onSearchQueryChanged would throw NotImplementedError.
        menu.findItem(R.id.action_search)?.isVisible = false
    }


}
