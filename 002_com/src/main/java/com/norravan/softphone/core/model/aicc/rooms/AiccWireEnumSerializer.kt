package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Wire-string `KSerializer` for an AICC enum: decodes the value through [values] and falls back to [fallback] when
 * the incoming string matches no constant.
 */
abstract class AiccWireEnumSerializer<E>(
    serialName: String,
    private val values: List<E>,
    private val fallback: E,
) : KSerializer<E> where E : Enum<E>, E : AiccWireValue {

    /**
     * Declared as a primitive string, so the enum appears as a bare wire string.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: E) = encoder.encodeString(value.wire)

    /**
     * An unrecognised string decodes to fallback instead of failing, so re-encoding writes
     * fallback's wire, not the original value.
     */
    override fun deserialize(decoder: Decoder): E = values.byWire(decoder.decodeString()) ?: fallback
}
