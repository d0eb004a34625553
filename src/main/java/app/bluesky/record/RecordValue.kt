package app.bluesky.record

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject

/** A record's value as the server sends it: an open JSON object. */
typealias RecordValue = JsonObject

/** The JSON object serializer under the name the Bluesky serializers use. */
object RecordValueSerializer : KSerializer<RecordValue> by JsonObject.serializer()
