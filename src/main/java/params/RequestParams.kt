package params

import com.google.gson.JsonObject

/**
 * The JSON body of a document PDF, share or online slip request.
 */
typealias RequestParams = JsonObject

/**
 * Sets a number field, replacing any value the key already has.
 */
fun RequestParams.putValue(key: String, value: Number) = addProperty(key, value)

/**
 * Sets a true/false field, replacing any value the key already has.
 */
fun RequestParams.putFlag(key: String, value: Boolean) = addProperty(key, value)
