/*
 * Lists entity kinds that Gson reads and writes by their id strings, and maps each one to a string
 * resource for its name.
 */
package com.mirovia.android.data

import com.mirovia.android.R
import com.google.gson.annotations.SerializedName

/**
 * Declaration order does not follow the ids: PND1 carries 15 yet sits third, so ordinal and id
 * differ. For example, JSON "15" becomes PND1.
 */
enum class Entity(private val id: Int) {

    @SerializedName("1")
    PND3(1),

    @SerializedName("3")
    PND53(3),

    @SerializedName("15")
    PND1(15),

    @SerializedName("5")
    PND1K(5),

    @SerializedName("7")
    PND1KSpecial(7),

    @SerializedName("9")
    PND2(9),

    @SerializedName("11")
    PND2K(11),

    @SerializedName("13")
    PND3K(13);

    /**
     * The when has no else branch, so a new constant will not compile until it gets a resource
     * here.
     */
    fun getNameRes(): Int {
        return when (this) {
            PND3 -> R.string.entity_pnd3
            PND53 -> R.string.entity_pnd53
            PND1 -> R.string.entity_pnd1
            PND1K -> R.string.entity_pnd1k
            PND1KSpecial -> R.string.entity_pnd1k_special
            PND2 -> R.string.entity_pnd2
            PND2K -> R.string.entity_pnd2k
            PND3K -> R.string.entity_pnd3k
        }
    }
}
