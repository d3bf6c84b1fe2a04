/*
 * Holds one session row as an immutable data class with no logic of its own; equality, hashing and
 * copy use every constructor property, so rows with equal values compare equal.
 */
package com.norravan.softphone.core.model.aicc.rooms

/**
 * The first eleven parameters are required; every later one defaults to null, false or an empty
 * list, so callers may omit them.
 */
data class AiccSessionRow(
    val root: String,
    val interactionId: String,
    val visitor: String,
    val channel: String?,
    val clientName: String,
    val time: AiccSessionTime?,
    val waiting: AiccWaitingSide?,
    val operator: AiccPersonAvatar?,
    val previousOperator: AiccPersonAvatar?,
    val enterable: Boolean,
    val closed: Boolean,
    val separator: String? = null,
    val contragent: String? = null,
    val direction: AiccSessionDirection? = null,
    val geo: AiccGeoLabel? = null,
    val people: List<AiccSessionPersonView> = emptyList(),
    val more: List<AiccSessionPersonView> = emptyList(),
    val invitedBy: String? = null,
    val mentioned: Boolean = false,
    val work: AiccWorkView? = null,
    val missed: AiccMissedReason? = null,
    val reason: AiccSessionReason? = null,
    val talk: String? = null,
    val bot: Boolean = false,
    val botPeer: Boolean = false,
    val unseen: Boolean = false,
)
