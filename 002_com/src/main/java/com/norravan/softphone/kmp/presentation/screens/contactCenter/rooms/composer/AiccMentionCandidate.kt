/*
 * A mention suggestion: mxid and name are required, userId and detail may be null, and bot
 * defaults to false.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

data class AiccMentionCandidate(
    val mxid: String,
    val userId: Long?,
    val name: String,
    val detail: String?,
    val bot: Boolean = false,
)
