/*
 * Carries one member's number, optional name and user id, pause and registration flags, and
 * current call details as serializable data.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

/**
 * With default settings, kotlinx.serialization treats these properties as required because none
 * has a default, so even nullable ones must appear, possibly as null.
 */
@Serializable
data class AiccMonitoringQueueMember(
    val number: String,
    val name: String?,
    val userId: Long?,
    val paused: Boolean,
    val registered: Boolean,
    val callStatus: String,
    val callKind: String?,
    val callId: String?,
    val since: String?,
)
