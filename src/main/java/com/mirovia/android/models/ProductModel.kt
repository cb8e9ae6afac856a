/*
 * Converts a product between three forms: the API's flat JSON, this Kotlin object, and an Android
 * Parcel. ProductModelAdapter maps flat keys such as sellPrice, buyVatType or unitId into the
 * nested sell and buy TradeProductDao parts and the unit and category options, and flattens them
 * again on output. writeToParcel and CREATOR must walk the fields in the same order with the same
 * presence flags, because a Parcel carries no field names. hashCode covers a subset of the fields
 * that equals compares, so equal models still hash alike.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import app.common.DateFormats
import app.common.DateUtils
import com.mirovia.android.dao.Interfaces.Dao
import com.mirovia.android.data.ProductType
import com.mirovia.android.data.ProductVatType
import com.mirovia.android.util.ViewMode
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import java.util.Calendar

@JsonAdapter(ProductModel.ProductModelAdapter::class)
data class ProductModel(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("type") var type: ProductType = ProductType.SERVICE,
    @SerializedName("code") var code: String? = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("barcode") var barcode: String? = "",
    @SerializedName("productNonInventoryType") var productNonInventoryType: String? = "",
    @SerializedName("broughtForwardOn")
    @JsonAdapter(CalendarTypeAdapter::class) var broughtForwardOn: Calendar? = null,
    @SerializedName("remainingStock") var remainingStock: Double? = 0.0,
    @Expose(serialize = false, deserialize = false) var unit: ItemOptionModel? = null,
    @Expose(serialize = false, deserialize = false) var category: ItemOptionModel? = null,
    @Expose(serialize = false, deserialize = false) var sellProductDao: TradeProductDao = TradeProductDao(),
    @Expose(serialize = false, deserialize = false) var buyProductDao: TradeProductDao? = null,
    @SerializedName("inventoryPrice") var inventoryPrice: Double? = 0.0,
    @SerializedName("inventoryQuantity") var inventoryQuantity: Double? = 0.0,
    @SerializedName("inventoryTotal") var inventoryTotal: Double? = 0.0,
    @SerializedName("inventoryPublishedOn")
    @JsonAdapter(CalendarTypeAdapter::class) var inventoryPublishedOn: Calendar? = null,
    @SerializedName("image") var image: ProductImage? = null
) : Dao, Parcelable {

    class ProductModelAdapter : JsonDeserializer<ProductModel>, JsonSerializer<ProductModel> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ProductModel {
            // json!! throws on a null element, and asJsonObject throws if the element is an array
            // or a primitive.
            val jsonObject = json!!.asJsonObject
            // Starting from the defaulted constructor means absent optional keys leave defaults in
            // place; for example, image stays null when "image" is missing.
            val model = ProductModel()
            // id, type and name are read without a has() check, so a missing key gives a null
            // element and the following asInt or asString throws.
            model.id = jsonObject["id"].asInt
            model.type = ProductType.fromId(jsonObject["type"].asInt)
            // A JSON null code becomes "" rather than null, so code is non-null after parsing
            // although its type allows null; the key itself must still be present.
            model.code = if (jsonObject["code"].isJsonNull) "" else jsonObject["code"].asString
            model.name = jsonObject["name"].asString
            model.barcode = if (jsonObject["barcode"].isJsonNull) "" else jsonObject["barcode"].asString
            model.productNonInventoryType = if (jsonObject["productNonInventoryType"].isJsonNull) "" else jsonObject["productNonInventoryType"].asString
            // Unlike the keys above, broughtForwardOn may be missing or JSON null, and both cases
            // leave the field null; a present string is parsed with the ViewMode.API_1 format.
            model.broughtForwardOn = if (jsonObject.has("broughtForwardOn") && !jsonObject["broughtForwardOn"].isJsonNull) {
                DateUtils.parseDate(jsonObject["broughtForwardOn"].asString, ViewMode.API_1)
            } else null
            // remainingStock falls back to inventoryQuantity
            if (jsonObject.has("remainingStock")) model.remainingStock = jsonObject["remainingStock"].asDouble
            else if (jsonObject.has("inventoryQuantity")) model.remainingStock = jsonObject["inventoryQuantity"].asDouble
            // The sell block is required: sellVatType, sellPrice and sellPriceWithVat must be
            // present and non-null, while the description and chart-of-account keys map JSON null
            // to "" or 0.
            model.sellProductDao.vatType = ProductVatType.fromId(jsonObject["sellVatType"].asInt)
            model.sellProductDao.price = jsonObject["sellPrice"].asDouble
            model.sellProductDao.priceWithVat = jsonObject["sellPriceWithVat"].asDouble
            model.sellProductDao.description = if (jsonObject["sellDescription"].isJsonNull) "" else jsonObject["sellDescription"].asString
            model.sellProductDao.chartOfAccountId = if (jsonObject["sellChartOfAccountId"].isJsonNull) 0 else jsonObject["sellChartOfAccountId"].asInt
            model.sellProductDao.chartOfAccountNameLocal = if (jsonObject["sellChartOfAccountNameLocal"].isJsonNull) "" else jsonObject["sellChartOfAccountNameLocal"].asString
            model.sellProductDao.chartOfAccountNameForeign = if (jsonObject["sellChartOfAccountNameForeign"].isJsonNull) "" else jsonObject["sellChartOfAccountNameForeign"].asString
            // buyProductDao is always replaced with a fresh TradeProductDao, so after parsing it
            // is never null; when buyVatType is absent it keeps TradeProductDao's defaults, and
            // serializing it back then emits buy keys.
            model.buyProductDao = TradeProductDao()
            // buyVatType alone gates the buy block; once it is present, buyPrice and
            // buyPriceWithVat must be present too.
            if (jsonObject.has("buyVatType")) {
                model.buyProductDao!!.vatType = ProductVatType.fromId(jsonObject["buyVatType"].asInt)
                model.buyProductDao!!.price = jsonObject["buyPrice"].asDouble
                model.buyProductDao!!.priceWithVat = jsonObject["buyPriceWithVat"].asDouble
                model.buyProductDao!!.description = if (jsonObject["buyDescription"].isJsonNull) "" else jsonObject["buyDescription"].asString
                model.buyProductDao!!.chartOfAccountId = if (jsonObject["buyChartOfAccountId"].isJsonNull) 0 else jsonObject["buyChartOfAccountId"].asInt
                model.buyProductDao!!.chartOfAccountNameLocal = if (jsonObject["buyChartOfAccountNameLocal"].isJsonNull) "" else jsonObject["buyChartOfAccountNameLocal"].asString
                model.buyProductDao!!.chartOfAccountNameForeign = if (jsonObject["buyChartOfAccountNameForeign"].isJsonNull) "" else jsonObject["buyChartOfAccountNameForeign"].asString
            }
            // unit is created only for a present, non-null unitId, and unitName must then exist.
            // Because serialize writes unitId only when id > 0, a unit with id 0 is written
            // without unitId and reads back as null.
            if (jsonObject.has("unitId") && !jsonObject["unitId"].isJsonNull) {
                model.unit = ItemOptionModel()
                model.unit!!.id = jsonObject["unitId"].asInt
                model.unit!!.name = if (jsonObject["unitName"].isJsonNull) "" else jsonObject["unitName"].asString
            }
            // Same rule as for unit: a category with id 0 is not written, so it is null after
            // reading back.
            if (jsonObject.has("categoryId") && !jsonObject["categoryId"].isJsonNull) {
                model.category = ItemOptionModel()
                model.category!!.id = jsonObject["categoryId"].asInt
                model.category!!.name = if (jsonObject["categoryName"].isJsonNull) "" else jsonObject["categoryName"].asString
            }
            if (jsonObject.has("image") && !jsonObject["image"].isJsonNull) {
                // The nested image is parsed by a new Gson instance with default settings rather
                // than through context.
                model.image = Gson().fromJson(jsonObject["image"], ProductImage::class.java)
            }
            return model
        }

        /**
         * addProperty writes a null value as JSON null rather than omitting the key.
         * remainingStock and broughtForwardOn are never written, so reading this output back takes
         * remainingStock from the inventoryQuantity fallback. For example, inventoryQuantity 3 gives
         * remainingStock 3.
         */
        override fun serialize(src: ProductModel?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
            val jsonObject = JsonObject()
            jsonObject.addProperty("id", src!!.id)
            // type is written as its numeric id, matching ProductType.fromId on the read side,
            // whereas the Parcel stores the enum's name.
            jsonObject.addProperty("type", src.type.id)
            jsonObject.addProperty("code", src.code)
            jsonObject.addProperty("name", src.name)
            jsonObject.addProperty("barcode", src.barcode)
            jsonObject.addProperty("productNonInventoryType", src.productNonInventoryType)
            jsonObject.addProperty("inventoryPrice", if (src.inventoryPrice != null) src.inventoryPrice else null)
            jsonObject.addProperty("inventoryQuantity", if (src.inventoryQuantity != null) src.inventoryQuantity else null)
            jsonObject.addProperty("inventoryTotal", if (src.inventoryTotal != null) src.inventoryTotal else null)
            // A non-null date is formatted as a string with the date-time ISO pattern from
            // DateFormats.
            jsonObject.addProperty("inventoryPublishedOn",
                if (src.inventoryPublishedOn != null) DateUtils.formatCalendar(src.inventoryPublishedOn!!, DateFormats.getDateTimeIsoPattern()) else null)
            jsonObject.addProperty("sellPrice", src.sellProductDao.price)
            jsonObject.addProperty("sellPriceWithVat", src.sellProductDao.priceWithVat)
            jsonObject.addProperty("sellVatType", src.sellProductDao.vatType.id)
            jsonObject.addProperty("sellDescription", src.sellProductDao.description)
            jsonObject.addProperty("sellChartOfAccountId", src.sellProductDao.chartOfAccountId)
            jsonObject.addProperty("sellChartOfAccountNameLocal", src.sellProductDao.chartOfAccountNameLocal)
            jsonObject.addProperty("sellChartOfAccountNameForeign", src.sellProductDao.chartOfAccountNameForeign)
            // A null buyProductDao omits every buy key, so deserialize skips its buy block and
            // ends with a default TradeProductDao instead of null.
            if (src.buyProductDao != null) {
                jsonObject.addProperty("buyPrice", src.buyProductDao!!.price)
                jsonObject.addProperty("buyPriceWithVat", src.buyProductDao!!.priceWithVat)
                jsonObject.addProperty("buyVatType", src.buyProductDao!!.vatType.id)
                jsonObject.addProperty("buyDescription", src.buyProductDao!!.description)
                jsonObject.addProperty("buyChartOfAccountId", src.buyProductDao!!.chartOfAccountId)
                jsonObject.addProperty("buyChartOfAccountNameLocal", src.buyProductDao!!.chartOfAccountNameLocal)
                jsonObject.addProperty("buyChartOfAccountNameForeign", src.buyProductDao!!.chartOfAccountNameForeign)
            }
            if (src.unit != null && src.unit!!.id > 0) {
                jsonObject.addProperty("unitId", src.unit!!.id)
                jsonObject.addProperty("unitName", src.unit!!.name)
            }
            if (src.category != null && src.category!!.id > 0) {
                jsonObject.addProperty("categoryId", src.category!!.id)
                jsonObject.addProperty("categoryName", src.category!!.name)
            }
            // image is written only when companyId > 0, so an image with companyId 0 is dropped
            // and reads back as null; toJsonTree uses a default Gson, mirroring the parse in
            // deserialize.
            if (src.image != null && src.image!!.companyId > 0) {
                jsonObject.add("image", Gson().toJsonTree(src.image))
            }
            return jsonObject
        }
    }

    // image is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // other must have exactly this class; a null other fails through the safe call.
        if (javaClass != other?.javaClass) return false
        other as ProductModel
        if (id != other.id) return false
        if (type != other.type) return false
        if (code != other.code) return false
        if (name != other.name) return false
        if (barcode != other.barcode) return false
        if (productNonInventoryType != other.productNonInventoryType) return false
        // Calendar equality compares the time together with calendar settings such as time zone,
        // so the same instant in two zones is unequal.
        if (broughtForwardOn != other.broughtForwardOn) return false
        if (remainingStock != other.remainingStock) return false
        if (unit != other.unit) return false
        if (category != other.category) return false
        if (sellProductDao != other.sellProductDao) return false
        if (buyProductDao != other.buyProductDao) return false
        if (inventoryPrice != other.inventoryPrice) return false
        if (inventoryQuantity != other.inventoryQuantity) return false
        if (inventoryTotal != other.inventoryTotal) return false
        if (inventoryPublishedOn != other.inventoryPublishedOn) return false
        return true
    }

    /**
     * Combines fields with the multiplier 31, starting from id. inventoryPublishedOn, which equals
     * does compare, is left out; since only compared fields are hashed, equal models still get
     * equal hashes.
     */
    override fun hashCode(): Int {
        // For id 5 the next step gives 31 * 5 + type.hashCode(), that is 155 plus type's hash; Int
        // overflow wraps silently.
        var result = id
        result = 31 * result + type.hashCode()
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (barcode?.hashCode() ?: 0)
        result = 31 * result + (productNonInventoryType?.hashCode() ?: 0)
        result = 31 * result + (broughtForwardOn?.hashCode() ?: 0)
        result = 31 * result + (remainingStock?.hashCode() ?: 0)
        result = 31 * result + (unit?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + sellProductDao.hashCode()
        result = 31 * result + (buyProductDao?.hashCode() ?: 0)
        result = 31 * result + (inventoryPrice?.hashCode() ?: 0)
        result = 31 * result + (inventoryQuantity?.hashCode() ?: 0)
        result = 31 * result + (inventoryTotal?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0
    }

    // Nullable values are preceded by a 0/1 presence flag
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field order here is the Parcel layout: createFromParcel reads in exactly this order, so
        // adding or moving a field needs the same change in both.
        dest.writeInt(this.id)
        // The enum is stored by its name and restored with valueOf, so its ordinal and numeric id
        // do not matter here.
        dest.writeString(this.type.name)
        dest.writeString(this.code)
        dest.writeString(this.name)
        dest.writeString(this.barcode)
        dest.writeString(this.productNonInventoryType)
        // writeSerializable accepts null itself, so the two Calendar fields need no presence flag.
        dest.writeSerializable(this.broughtForwardOn)
        // Copying the mutable property to a local lets Kotlin smart-cast it to a non-null Double.
        val remainingStock = this.remainingStock
        if (remainingStock == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(remainingStock)
        }
        val unit = this.unit
        if (unit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            unit.writeToParcel(dest, flags)
        }
        val category = this.category
        if (category == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            category.writeToParcel(dest, flags)
        }
        // sellProductDao is non-nullable, so it is written without a flag, and its own
        // writeToParcel appends its fields inline.
        this.sellProductDao.writeToParcel(dest, flags)
        val buyProductDao = this.buyProductDao
        if (buyProductDao == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            buyProductDao.writeToParcel(dest, flags)
        }
        val inventoryPrice = this.inventoryPrice
        if (inventoryPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(inventoryPrice)
        }
        val inventoryQuantity = this.inventoryQuantity
        if (inventoryQuantity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(inventoryQuantity)
        }
        val inventoryTotal = this.inventoryTotal
        if (inventoryTotal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(inventoryTotal)
        }
        dest.writeSerializable(this.inventoryPublishedOn)
        // After flag 1 the ProductImage writes its own fields through its writeToParcel.
        val image = this.image
        if (image == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            image.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductModel> = object : Parcelable.Creator<ProductModel> {
            // Builds a default model, then overwrites each field in write order. For example, a
            // null remainingStock was written as flag 0, so readInt returns 0 and no double is
            // read, keeping the next flag aligned.
            override fun createFromParcel(source: Parcel): ProductModel {
                val model = ProductModel()
                model.id = source.readInt()
                // valueOf throws IllegalArgumentException if the stored name is not a constant of
                // ProductType, and readString()!! throws if the string read back is null.
                model.type = ProductType.valueOf(source.readString()!!)
                model.code = source.readString()
                // name is a non-null String on the write side, so the !! holds for parcels
                // produced by writeToParcel.
                model.name = source.readString()!!
                model.barcode = source.readString()
                model.productNonInventoryType = source.readString()
                model.broughtForwardOn = source.readSerializable() as Calendar?
                model.remainingStock = if (source.readInt() == 0) null else source.readDouble()
                model.unit = if (source.readInt() == 0) null else ItemOptionModel.CREATOR.createFromParcel(source)
                model.category = if (source.readInt() == 0) null else ItemOptionModel.CREATOR.createFromParcel(source)
                model.sellProductDao = TradeProductDao.CREATOR.createFromParcel(source)
                model.buyProductDao = if (source.readInt() == 0) null else TradeProductDao.CREATOR.createFromParcel(source)
                model.inventoryPrice = if (source.readInt() == 0) null else source.readDouble()
                model.inventoryQuantity = if (source.readInt() == 0) null else source.readDouble()
                model.inventoryTotal = if (source.readInt() == 0) null else source.readDouble()
                model.inventoryPublishedOn = source.readSerializable() as Calendar?
                model.image = if (source.readInt() == 0) null else ProductImage.CREATOR.createFromParcel(source)
                return model
            }

            override fun newArray(size: Int): Array<ProductModel?> {
                // Returns an array of nulls of the requested size for the framework to fill.
                return arrayOfNulls(size)
            }
        }
    }
}
