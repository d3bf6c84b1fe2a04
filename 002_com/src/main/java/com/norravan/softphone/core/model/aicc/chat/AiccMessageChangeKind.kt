/*
 * Lists the two kinds of message change, each paired with its wire string.
 */
package com.norravan.softphone.core.model.aicc.chat

enum class AiccMessageChangeKind(
    val wire: String,
) {
    EDIT("edit"),
    DELETE("delete"),
}
