/*
 * Business categories whose JSON output is a bare number, because the attached Serializer writes
 * id; ImportExport goes out as 5. There is no custom deserializer, so reading uses Gson's default
 * enum handling, which matches the incoming value against the @SerializedName strings, so 5 or "5"
 * gives ImportExport.
 */
package com.mirovia.android.data

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * The annotation makes Gson use Serializer for this type even when the Gson instance registers no
 * adapter for it.
 */
@JsonAdapter(BusinessCategory.Serializer::class)
enum class BusinessCategory(val id: Int) {
    @SerializedName("1")
    RetailWholesale(1),

    @SerializedName("3")
    Constuctions(3),

    @SerializedName("5")
    ImportExport(5),

    @SerializedName("7")
    ProfessionalServices(7),

    @SerializedName("9")
    Educations(9),

    @SerializedName("11")
    ArchitectDesign(11),

    @SerializedName("13")
    CosmeticsSupplementaryfood(13),

    @SerializedName("15")
    Restaurants(15),

    @SerializedName("17")
    ApartmentHotelHostel(17),

    @SerializedName("19")
    Logistics(19),

    @SerializedName("21")
    Travel(21),

    @SerializedName("23")
    Jewelry(23),

    @SerializedName("25")
    Manufacturing(25),

    @SerializedName("27")
    MediaPrinting(27),

    @SerializedName("29")
    ClothingFashion(29),

    @SerializedName("31")
    Other(31),

    @SerializedName("33")
    DropshippingOnline(33),

    @SerializedName("35")
    Wholesale(35),

    @SerializedName("37")
    ProductWithInstallation(37),

    @SerializedName("39")
    GeneralService(39);

    class Serializer : JsonSerializer<BusinessCategory> {
        override fun serialize(
            src: BusinessCategory,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            // Produces a JSON number, not the quoted "5" that @SerializedName alone would give.
            return context.serialize(src.id)
        }
    }
}
