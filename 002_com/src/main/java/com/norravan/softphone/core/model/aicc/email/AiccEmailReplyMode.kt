/*
 * Lists the email compose modes; each carries its wire string, which is used for serialization
 * instead of the enum name.
 */
package com.norravan.softphone.core.model.aicc.email

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue
import kotlinx.serialization.Serializable

/**
 * An unrecognized wire string decodes as REPLY rather than failing.
 */
@Serializable(with = AiccEmailReplyModeSerializer::class)
enum class AiccEmailReplyMode(override val wire: String) : AiccWireValue {
    REPLY("reply"),
    /**
     * The wire string is camelCase, so it differs from the constant name.
     */
    REPLY_ALL("replyAll"),
    FORWARD("forward"),

    /** «Новое письмо» — не ответ и не пересылка. */
    NEW("new"),
}
