/*
 * Converts between a JSON array and a list of call schemas. It passes each element to
 * AiccCallSchemas.parse on read and to AiccCallSchemas.json on write. Any encoder or decoder that
 * is not JSON is rejected with a SerializationException.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder

/** Array JSON ↔ `List<AiccCallSchema>`; los elementos que no se pueden leer se descartan. Solo JSON. */
object AiccCallSchemasSerializer : KSerializer<List<AiccCallSchema>> {

    override val descriptor: SerialDescriptor = JsonArray.serializer().descriptor

    override fun deserialize(decoder: Decoder): List<AiccCallSchema> {
        val json = decoder as? JsonDecoder
            ?: throw SerializationException("aicc.CallSchemas: solo JSON")
        // If the decoded element is not an array, orEmpty turns it into an empty list. Elements
        // that parse maps to null are dropped.
        return (json.decodeJsonElement() as? JsonArray).orEmpty().mapNotNull(AiccCallSchemas::parse)
    }

    override fun serialize(encoder: Encoder, value: List<AiccCallSchema>) {
        val json = encoder as? JsonEncoder
            ?: throw SerializationException("aicc.CallSchemas: solo JSON")
        // Each schema becomes one array element, in list order.
        json.encodeJsonElement(JsonArray(value.map(AiccCallSchemas::json)))
    }
}
