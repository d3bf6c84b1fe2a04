/*
 * Two email directions, each carrying its lowercase string form, "in" or "out".
 */
package com.norravan.softphone.core.model.aicc.chat

enum class AiccEmailDirection(val wire: String) {
    IN("in"),
    OUT("out");
}
