package json

import com.google.gson.JsonObject

/**
 * The JSON body of a document print or share request.
 */
typealias JsonParams = JsonObject

/**
 * Sets a number field, replacing any value the key already has.
 */
fun JsonParams.put(key: String, value: Number) = addProperty(key, value)
