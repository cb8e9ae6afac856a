/*
 * Lists the callbacks a bank-menu page has for its host; onSortSuccess's model defaults to null.
 */
package app.bankmenu

import com.mirovia.android.models.bankmenu.BankMenuGroupModel

interface BankMenuListener {

  fun onGroupChanged(model: BankMenuGroupModel)

  fun startEditing(callback: BankMenuAccountListView)

  fun onSortSuccess(model: BankMenuGroupModel? = null)
}
