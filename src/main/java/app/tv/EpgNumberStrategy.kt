package app.tv

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.ToNumberStrategy
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

// AppConfig.gson's number rule: untyped JSON numbers (EPG timestamps, ids) are read as doubles,
// as DoubleNumberStrategy does.
class EpgNumberStrategy : ToNumberStrategy {
    override fun readNumber(reader: JsonReader): Number = reader.nextDouble()
}

// One stream / EPG entry read as a map of its JSON fields
class StreamMap : LinkedHashMap<String, Any?>()

// Reads a JSON object into a StreamMap: strings stay strings, numbers become doubles, null stays
// null, nested values are handed to Gson.
object EpgEntryAdapter : JsonDeserializer<StreamMap> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): StreamMap {
        val map = StreamMap()
        if (!json.isJsonObject) return map
        for ((key, value) in json.asJsonObject.entrySet()) {
            map[key] = when {
                value.isJsonNull -> null
                value.isJsonPrimitive && value.asJsonPrimitive.isNumber -> value.asDouble
                value.isJsonPrimitive && value.asJsonPrimitive.isBoolean -> value.asBoolean
                value.isJsonPrimitive -> value.asString
                else -> context.deserialize<Any?>(value, Any::class.java)
            }
        }
        return map
    }
}
