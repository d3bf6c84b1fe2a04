/*
 * Kinds of imported-message author, each paired with its lowercase wire string.
 */
package com.norravan.softphone.core.model.aicc.chat

enum class AiccImportedAuthorKind(val wire: String) {
    CLIENT("client"),
    OPERATOR("operator"),
    BOT("bot")
}
