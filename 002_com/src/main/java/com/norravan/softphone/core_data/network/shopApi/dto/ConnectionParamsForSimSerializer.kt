/*
 * Gives the SIM singleton a serializer that writes it as a structure with no elements and reads it
 * back as the same object. ConnectionParamsDtoSerializer calls it when encoding the SIM case.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object ConnectionParamsForSimSerializer : KSerializer<ConnectionParamsDto.ConnectionParamsForSim> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ConnectionParamsForSim")

    // SIM parameters carry no fields and are written as an empty structure.
    override fun serialize(encoder: Encoder, value: ConnectionParamsDto.ConnectionParamsForSim) {
        encoder.encodeStructure(descriptor) {

        }
    }

    override fun deserialize(decoder: Decoder): ConnectionParamsDto.ConnectionParamsForSim {
        // The structure is opened and closed without reading any element, and the singleton is
        // returned whatever the input held.
        decoder.decodeStructure(descriptor) {

        }
        return ConnectionParamsDto.ConnectionParamsForSim
    }
}
