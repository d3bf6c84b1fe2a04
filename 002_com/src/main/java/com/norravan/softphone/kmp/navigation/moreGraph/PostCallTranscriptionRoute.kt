package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

/**
 * Post-call transcription screen route. [trackType] is kept as a String.
 *
 * [callLogId] is optional and defaults to an empty string.
 */
@Serializable
data class PostCallTranscriptionRoute(
    val groupId: String,
    val trackType: String,
    val callLogId: String = "",
)
