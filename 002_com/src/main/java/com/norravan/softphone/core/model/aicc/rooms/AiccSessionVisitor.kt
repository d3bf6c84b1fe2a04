/*
 * Groups a visitor key with its latest room thread, a set of root strings and a name.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccSessionVisitor(
    val key: String,
    val latest: AiccRoomThread,
    val roots: Set<String>,
    val name: String,
)
