/*
 * Pairs a key with a room id; byName may be null.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccMentionNotice(
    val key: String,
    val roomId: String,
    val byName: String?,
)
