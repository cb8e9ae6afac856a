/*
 * Shows a list of banks to pick from and returns the picked bank to the hosting activity as its
 * result. The payment method and document group, read from the fragment arguments in onCreate,
 * decide the toolbar title, the empty-state texts and which load path onCreateView starts. On the
 * official-bank path the repository orders the loaded banks, and FavouriteSortListener fills the
 * list with favourites first; onFavToggled later moves rows across that favourite block, whose
 * size favouriteCount tracks. The credit path fills a separate list of card items. Picking an item
 * of either type sets RESULT_OK with the model and payment method and finishes the activity.
 */
package com.mirovia.android.ui.paymentInfo.bank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import alertdialog.LoadingDialog
import app.handler.BankListCallback
import app.handler.BankRepository
import app.ui.list.CreditCardItem
import app.ui.list.CreditCardItem.CreditCardCallback
import app.ui.list.OfficialBankItem
import app.ui.list.OfficialBankItem.OfficialBankCallback
import com.mirovia.android.R
import com.mirovia.android.data.BankNameType
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.PaymentMethod
import com.mirovia.android.models.FavouriteType
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import org.koin.android.ext.android.inject

/**
 * Serves as the callback for both item types, so row taps and favourite toggles from either list
 * come back here.
 */
class BankModelListFragment : Fragment(), OfficialBankCallback,
	CreditCardCallback {

	/**
	 * Set in onCreate from the arguments that newInstance writes; a missing or wrongly typed
	 * argument fails the cast there.
	 */
	private lateinit var documentType: DocumentType
	private lateinit var paymentMethod: PaymentMethod
	private lateinit var recyclerView: RecyclerView
	private lateinit var emptyView: View
	private lateinit var emptyTitleView: TextView
	private lateinit var emptyDetailView: TextView

	/**
	 * Koin resolves the repository on the first getService call, not when the fragment is built.
	 */
	private val serviceLazy: Lazy<BankRepository> = inject()
	/**
	 * FavouriteSortListener fills this with favourites first; it only appends and never clears.
	 */
	private val bankModels = ArrayList<OfficialBankModel>()
	/**
	 * Assigned only when the official-bank order arrives, so onFavToggled relies on that load
	 * having finished.
	 */
	private lateinit var itemAdapter: ItemAdapter<OfficialBankItem>

	private lateinit var creditItemAdapter: ItemAdapter<CreditCardItem>

	private lateinit var fastAdapter: FastAdapter<CreditCardItem>
	/**
	 * Number of favourites at the top of itemAdapter, which is also the index where the next
	 * favourite goes; with 2 favourites, a newly favourited bank moves to index 2.
	 */
	private var favouriteCount = 0

	/**
	 * Kept so the load callback can dismiss it, then nulled so a repeated dismiss call does
	 * nothing.
	 */
	private var progressDialog: LoadingDialog? = null

	companion object Factory {
		fun newInstance(documentType: DocumentType, paymentMethod: PaymentMethod): BankModelListFragment {
			val fragment = BankModelListFragment()
			val args = Bundle()
			// These keys match the ones onCreate reads back.
			args.putSerializable("docType", documentType)
			args.putSerializable("paymentMethod", paymentMethod)
			fragment.arguments = args

			return fragment
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		documentType = arguments?.getSerializable("docType") as DocumentType
		paymentMethod = arguments?.getSerializable("paymentMethod") as PaymentMethod
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val rootView = inflater.inflate(R.layout.fragment_bankmodel_list, container, false)

		val toolbar: Toolbar? = rootView.findViewById(R.id.toolbar)
		setupToolbar(toolbar)

		recyclerView = rootView.findViewById(R.id.list)
		emptyView = rootView.findViewById(R.id.empty_view)

		val ghostView = rootView.findViewById<ImageView>(R.id.ghost_image_view)
		emptyTitleView = rootView.findViewById(R.id.empty_title)
		emptyDetailView = rootView.findViewById(R.id.empty_detail)

		// Sets the texts before any load result arrives.
		showEmptyState()

		loadBankList()

		return rootView
	}

	private fun loadBankList() {
		// A credit card with a sell document, and every method other than credit card, share the
		// official-bank path. A credit card with a buy document lists cards. A credit card with a
		// document in neither group loads nothing.
		when (paymentMethod) {
			PaymentMethod.CreditCard -> {
				when {
					documentType.isSellGroup -> {
						loadSellBanks()
					}

					documentType.isBuyGroup -> {
						loadCreditBanks()
					}
				}
			}
			else -> {
				loadSellBanks()
			}
		}
	}

	private fun loadSellBanks() {
		progressDialog = LoadingDialog.show(requireActivity())
		getService().loadOfficialBanks(object : ResultCallback<List<OfficialBankModel>> {
			override fun onResult(result: List<OfficialBankModel>?, error: FlowException?) {
				progressDialog?.dismiss()
				progressDialog = null

				// A null result leaves the dialog closed and the list untouched.
				result?.let {
					// Only a document in the buy group and not in the sell group gets BuyBank; all
					// others use SellBank.
					val favouriteType: FavouriteType =
						if (documentType.isSellGroup) {
							FavouriteType.SellBank
						} else if (documentType.isBuyGroup) {
							FavouriteType.BuyBank
						} else {
							FavouriteType.SellBank
						}


					// The repository splits the banks into favourite and other lists and passes
					// them to FavouriteSortListener, which builds the rows.
					getService().saveFavouriteOrder(it, favouriteType, FavouriteSortListener(this@BankModelListFragment))
				}
			}
		})
	}

	private fun loadCreditBanks() {
		progressDialog = LoadingDialog.show(requireActivity())
		val service = getService()

		service.refreshOfficialBanks(object : ResultCallback<List<OfficialBankModel>> {
			override fun onResult(result: List<OfficialBankModel>?, error: FlowException?) {

				progressDialog?.dismiss()
				progressDialog = null

				result?.let {
					// Each result gets a fresh adapter, which replaces whatever the RecyclerView
					// showed before.
					creditItemAdapter = ItemAdapter<CreditCardItem>()
					fastAdapter = FastAdapter.with(creditItemAdapter)
					recyclerView.adapter = fastAdapter

					for (model in it) {
						creditItemAdapter.add(CreditCardItem(model, this@BankModelListFragment))
					}
				}

				// Null and empty results both show the empty view.
				if (result == null || result.isEmpty()) {
					recyclerView.visibility = View.INVISIBLE
					emptyView.visibility = View.VISIBLE
				} else {
					recyclerView.visibility = View.VISIBLE
					emptyView.visibility = View.INVISIBLE
				}

			}
		})

	}

	private fun getService(): BankRepository {
		return serviceLazy.value
	}

	private fun finishActivity() {
		requireActivity().finish()
	}

	private fun showEmptyState() {
		when (paymentMethod) {
			PaymentMethod.CreditCard -> {
				when {
					documentType.isSellGroup -> {
						emptyTitleView.text = getString(R.string.no_bank_title)
						emptyDetailView.text = getString(R.string.no_bank_detail)
					}
					documentType.isBuyGroup -> {
						emptyTitleView.text = getString(R.string.no_credit_title)
						emptyDetailView.text = getString(R.string.no_credit_detail)
					}
				}
			}
			else -> {
				emptyTitleView.text = getString(R.string.no_bank_title)
				emptyDetailView.text = getString(R.string.no_bank_detail)
			}
		}
	}

	/**
	 * Uses toolbar!! whenever it sets a title, so the layout must contain R.id.toolbar, and the
	 * host must be an AppCompatActivity. A credit-card document in neither group leaves the title
	 * unset.
	 */
	private fun setupToolbar(toolbar: Toolbar?) {
		setHasOptionsMenu(true)
		when (paymentMethod) {
			PaymentMethod.CreditCard -> {
				when {
					documentType.isSellGroup -> {
						toolbar!!.title = getString(R.string.bank_list_title)
					}
					documentType.isBuyGroup -> {
						toolbar!!.title = getString(R.string.credit_bank_list_title)
					}
				}
			}
			else -> {
				toolbar!!.title = getString(R.string.bank_list_title)
			}
		}
		(activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
		toolbar?.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
		// The back arrow finishes the activity without setting a result.
		toolbar?.setNavigationOnClickListener { finishActivity() }
	}

	//Callback
	override fun onFavToggled(item: OfficialBankItem) {
		// Stays SellBank when the document is in neither group; the sell check wins when the
		// document is in both.
		var favouriteType: FavouriteType = FavouriteType.SellBank

		when {
			documentType.isSellGroup -> {
				favouriteType = FavouriteType.SellBank
			}
			documentType.isBuyGroup  -> {
				favouriteType = FavouriteType.BuyBank
			}
		}

		val model = item.model
		// isFavourite already holds the new state, so true means the bank was just favourited.
		if (model.isFavourite) {
			getService().addFavourite(model, favouriteType!!)

			// Moves the bank to the end of the favourite block. Scrolling to the top when it
			// becomes the first item keeps it in view.
			val oldIndex = itemAdapter.getAdapterPosition(item)
			if (oldIndex != favouriteCount) {
				itemAdapter.move(oldIndex, favouriteCount)
				if (favouriteCount == 0) {
					recyclerView.scrollToPosition(0)
				}
			}
			favouriteCount++

		} else {
			getService().removeFavourite(model, favouriteType!!)
			val oldIndex = itemAdapter.getAdapterPosition(item)
			// Searches a copy without the toggled item, so an index found there is the item's
			// position after the move.
			val modelObjects = ArrayList<OfficialBankItem>()
			modelObjects.addAll(itemAdapter.adapterItems)
			modelObjects.removeAt(oldIndex)
			val size = modelObjects.size
			var newIndex = 0
			// With a single item the copy is empty and newIndex stays 0, so nothing moves.
			if (size > 0) {
				var i = 0
				// For [A*, B*, C(2), D(5)], where * marks a favourite, unfavouriting A with
				// position 3 gives the copy [B*, C, D]. B is skipped, C's 2 is not above 3 and D's
				// 5 is, so newIndex is 2 and A lands between C and D.
				while (true) {

					val nextModel = modelObjects[i]
					val bankModel = nextModel.model

					// Insert before the first non-favourite bank that sorts after this one
					if (!bankModel.isFavourite && model.position < bankModel.position) {
						newIndex = i
						break
					}
					// If no later non-favourite is found by the last element, the item goes to the
					// final position.
					if (i == modelObjects.size - 1) {
						newIndex = itemAdapter.adapterItemCount - 1
					}
					if (i + 1 >= size) {
						break
					}

					i++
				}
			}

			if (oldIndex != newIndex) {
				itemAdapter.move(oldIndex, newIndex)
				// When the item leaves position 0, the list scrolls up so the new first row shows.
				if (oldIndex == 0) {
					recyclerView.scrollToPosition(0)
				}
			}
			favouriteCount--
		}
	}

	/**
	 * The caller reads the chosen bank and method from the returned Intent's extras.
	 */
	override fun onItemSelected(item: OfficialBankItem) {
		val returnIntent = Intent()
		returnIntent.putExtra("model", item.model)
		returnIntent.putExtra("paymentMethod", paymentMethod)
		requireActivity().setResult(Activity.RESULT_OK, returnIntent)
		requireActivity().finish()
	}

	/**
	 * Uses the same result shape as the official-bank selection, so the caller reads both the same
	 * way.
	 */
	override fun onItemSelected(item: CreditCardItem) {
		val returnIntent = Intent()
		returnIntent.putExtra("model", item.model)
		returnIntent.putExtra("paymentMethod", paymentMethod)
		requireActivity().setResult(Activity.RESULT_OK, returnIntent)
		requireActivity().finish()
	}

	/**
	 * Holds a strong reference to the fragment until the repository calls back.
	 */
	private class FavouriteSortListener(private var fragment: BankModelListFragment) : BankListCallback {

		override fun onBankListsLoaded(
			favouriteList: List<OfficialBankModel>,
			unFavouriteList: List<OfficialBankModel>
		) {
			// Favourites come first, so their count marks the boundary that onFavToggled moves
			// rows across.
			fragment.favouriteCount = favouriteList.size
			fragment.bankModels.addAll(favouriteList)
			fragment.bankModels.addAll(unFavouriteList)

			val recyclerView = fragment.recyclerView
			fragment.itemAdapter = ItemAdapter<OfficialBankItem>()

			val fastAdapter: FastAdapter<OfficialBankItem> = FastAdapter.with(fragment.itemAdapter)
			recyclerView.adapter = fastAdapter
			for (model in fragment.bankModels) {
				// A missing name falls back to BankNameType.None before the item is built.
				val nameType: BankNameType = model.name ?: BankNameType.None
				model.bankNameType = nameType
				fragment.itemAdapter.add(OfficialBankItem(model, fragment))
			}
		}
	}
}
