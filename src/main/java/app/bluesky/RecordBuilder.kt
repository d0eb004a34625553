package app.bluesky

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Collects the fields of a record to send with `createRecord`. */
class RecordBuilder {
    private val fields = LinkedHashMap<String, JsonElement>()

    operator fun set(key: String, value: String) {
        fields[key] = JsonPrimitive(value)
    }

    operator fun set(key: String, value: JsonObject) {
        fields[key] = value
    }

    fun build(): JsonObject = JsonObject(fields)
}
