/*
 * Writes and reads ConnectionParamsDto as JSON by delegating to the serializer of the concrete
 * subtype. On the way in, it reads the raw JSON element first and inspects it before picking a
 * subtype, so the JSON carries no type tag. Writing uses the generated phone number serializer or
 * ConnectionParamsForSimSerializer, which writes an empty object.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject

object ConnectionParamsDtoSerializer : KSerializer<ConnectionParamsDto> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ConnectionParamsDto")

    override fun serialize(encoder: Encoder, value: ConnectionParamsDto) {
        when (value) {
            is ConnectionParamsDto.ConnectionParamsForPhoneNumber ->
                encoder.encodeSerializableValue(
                    ConnectionParamsDto.ConnectionParamsForPhoneNumber.serializer(),
                    value
                )
            is ConnectionParamsDto.ConnectionParamsForSim ->
                encoder.encodeSerializableValue(
                    ConnectionParamsForSimSerializer,
                    value
                )
        }
    }

    // An empty JSON object means SIM parameters; anything else is read as phone number parameters.
    override fun deserialize(decoder: Decoder): ConnectionParamsDto {
        // The cast makes this serializer usable only with a JSON format; any other decoder fails
        // here.
        val jsonDecoder = decoder as JsonDecoder
        val json = jsonDecoder.decodeJsonElement()
        // Accessing jsonObject throws if the element is not a JSON object, such as null or an
        // array.
        val jsonObject = json.jsonObject
        val isEmptyObject = jsonObject.isEmpty()

        return if (isEmptyObject) {
            ConnectionParamsDto.ConnectionParamsForSim
        } else {
            // Decodes with the subclass's generated serializer rather than this one, so it does
            // not recurse back into this method; for example, {"city_id": 5} gives cityId 5 with
            // the other fields null.
            jsonDecoder.json.decodeFromJsonElement(
                ConnectionParamsDto.ConnectionParamsForPhoneNumber.serializer(),
                json
            )
        }
    }
}
