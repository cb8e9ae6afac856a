/*
 * Shows a list of bank accounts in a RecyclerView, one row per model, and reports a tapped row's
 * model to an optional listener. onCreateViewHolder inflates a row and keeps its views in the
 * holder, and onBindViewHolder fills them from the model at that position. Each bind also stores
 * the model as the row's tag, which the single shared click listener reads back on a tap. Because
 * rows are recycled, every bind resets the logo and the tag before it sets new values.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.models.MyBankModel

class BankAccountAdapter(private val mValues: List<MyBankModel>,
                         private val listener: BankAccountListener?)
    : RecyclerView.Adapter<BankAccountAdapter.BankAccountViewHolder>() {

    /**
     * One listener is shared by all rows. It finds the item from the clicked view's tag instead of
     * capturing a position, so it stays correct after a row is recycled.
     */
    private val clickListener: View.OnClickListener

    init {
        clickListener = View.OnClickListener { v ->
            val item = v.tag as MyBankModel
            listener?.onBankSelected(item)
        }
    }

    private fun bindName(holder: BankAccountViewHolder, model: MyBankModel) {
        // A blank account name, including one made only of spaces, falls back to the localized
        // name of the bank's type.
        if (model.accountName.isBlank()) {
            holder.nameView.text = holder.itemView.context.getString(model.bankNameType.nameResId)
        } else {
            holder.nameView.text = model.accountName
        }
    }

    private fun bindAccountNumber(holder: BankAccountViewHolder, model: MyBankModel) {
        val accountId = model.accountNumber

        // Numbers longer than nine characters are split into groups of 3, 1, 5 and the rest, so
        // "1234567890" becomes "123-4-56789-0". Numbers of nine or fewer characters are shown as
        // stored.
        if (accountId.length > 9) {
            val formattedString = accountId.substring(0, 3) + "-" +
                    accountId.substring(3, 4) + "-" +
                    accountId.substring(4, 9) + "-" +
                    accountId.substring(9, accountId.length)

            holder.accountNumberView.text = formattedString
        } else {
            holder.accountNumberView.text = model.accountNumber
        }
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    override fun onBindViewHolder(holder: BankAccountViewHolder, position: Int) {
        val item = mValues[position]
        bindAccountNumber(holder, item)
        bindName(holder, item)
        holder.accountTypeView.text = holder.itemView.context.getString(item.accountType.nameResId)
        // Clearing first cancels any load still pending for this recycled view, so an earlier
        // row's logo cannot land here. The grey circle then stays unless a non-empty bankName
        // starts a new load.
        Glide.with(holder.itemView.context).clear(holder.logoView)
        holder.logoView.setImageResource(R.drawable.circle_grey_empty_bank)
        item.bankName?.let {
            if (!it.isNullOrEmpty()) {
                Glide.with(holder.itemView.context)
                        .load(item.bankName)
                        .placeholder(R.drawable.circle_grey_empty_bank)
                        .error(R.drawable.circle_grey_empty_bank)
                        .fallback(R.drawable.circle_grey_empty_bank)
                        .into(holder.logoView)
            }
        }

        with(holder.itemView) {
            tag = item
            setOnClickListener(clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankAccountViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.bank_account_list_item, parent, false)
        return BankAccountViewHolder(view)
    }

    inner class BankAccountViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val logoView: AppCompatImageView = mView.findViewById(R.id.item_logo)
        val nameView: TextView = mView.findViewById(R.id.item_name)
        val accountNumberView: TextView = mView.findViewById(R.id.item_account_number)
        val accountTypeView: TextView = mView.findViewById(R.id.item_account_type)

        override fun toString(): String {
            return super.toString() + " '" + nameView.text + "'"
        }
    }

    interface BankAccountListener {
        fun onBankSelected(item: MyBankModel)
    }
}
