/*
 * Shows a list of bank accounts passed in through the fragment arguments and hands the user's
 * choice back to the hosting activity as its result. The arguments are read in onCreate and turned
 * into list rows in onCreateView, so the list exists before any row can call back. Each row
 * reports taps through the listener methods here. A row tap or the toolbar back arrow sets
 * RESULT_OK and finishes the activity, with the chosen model (null for back) under "model" and the
 * list under "list".
 */
package app.pelbelio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.MyBankModel
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import app.handler.BankRepository
import org.koin.android.ext.android.inject

class PelbeLioFragment : Fragment(), PelbeLioItem.OnBankItemListener {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mItemAdapter: ItemAdapter<PelbeLioItem>
    private lateinit var fastAdapter: FastAdapter<PelbeLioItem>
    private val service by inject<BankRepository>()

    private var bankModels: ArrayList<MyBankModel>? = null

    companion object {
        /**
         * The list must be an ArrayList or null, because the cast throws for any other List type;
         * onCreate reads it back under the same "bankModel" key.
         */
        fun newInstance(docType: DocumentType, list: List<MyBankModel>?): PelbeLioFragment =
            PelbeLioFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("docType", docType)
                    putParcelableArrayList("bankModel", list as ArrayList<MyBankModel>?)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val docType = it.getSerializable("docType") as DocumentType
            bankModels = it.getParcelableArrayList("bankModel")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_blank_online_slip, container, false)
        setupToolbar(view.findViewById(R.id.toolbar))
        mRecyclerView = view.findViewById(R.id.list)
        mItemAdapter = ItemAdapter()
        fastAdapter = FastAdapter.with(mItemAdapter)
        mRecyclerView.adapter = fastAdapter
        // Each model becomes one row with this fragment as its listener; when no list was passed,
        // the adapter stays empty.
        bankModels?.forEach {
            mItemAdapter.add(PelbeLioItem(it, this))
        }
        return view
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.title = getString(R.string.toolbar_bank)
        // The host must be an AppCompatActivity, or this cast throws.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        // Leaving through the back arrow still returns RESULT_OK, but with a null "model", so the
        // caller can tell that nothing was picked.
        toolbar.setNavigationOnClickListener {
            val i = Intent()
            i.putExtra("model", null as MyBankModel?)
            i.putParcelableArrayListExtra("list", bankModels)
            requireActivity().setResult(Activity.RESULT_OK, i)
            requireActivity().finish()
        }
    }

    override fun onBankSelected(model: MyBankModel) {
        val items = mItemAdapter.itemList.items
        val models = ArrayList<MyBankModel>()
        items.forEach {
            models.add(it.model)
        }
        val i = Intent()
        // The tapped model goes back under "model", next to the list that was passed in.
        i.putExtra("model", model)
        i.putParcelableArrayListExtra("list", bankModels as ArrayList<MyBankModel>)
        requireActivity().setResult(Activity.RESULT_OK, i)
        requireActivity().finish()
    }

    override fun onFavoriteToggled(model: MyBankModel, adapterPosition: Int) {
        val items = mItemAdapter.itemList.items
        // The row has already flipped the tapped model's flag, so the stored favourite is cleared
        // and at most that one is saved again. For example, with A as favourite and B tapped, B is
        // now favourite and is saved, while A is set back to false. If B is tapped again, it
        // becomes false, nothing is saved, and no favourite is left.
        service.resetBanks()
        items.forEach {
            if (it.model.bankAccountId == model.bankAccountId){
                if (it.model.isFavourite){
                    service.saveOnlineSlipFavourite(it.model)
                }
            }else{
                it.model.isFavourite = false
            }
        }
        // Every row is rebound, so each star redraws from its model's current flag.
        fastAdapter.notifyAdapterDataSetChanged()
    }
}
