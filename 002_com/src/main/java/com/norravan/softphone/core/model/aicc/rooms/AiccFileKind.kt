/*
 * File kinds, each paired with the wire string it is serialized as.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable(with = AiccFileKindSerializer::class)
enum class AiccFileKind(override val wire: String) : AiccWireValue {
    IMAGE("image"),
    FILE("file"),
    AUDIO("audio"),
}
