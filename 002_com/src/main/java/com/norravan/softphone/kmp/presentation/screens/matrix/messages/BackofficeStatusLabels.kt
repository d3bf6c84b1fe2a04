/*
 * Carries caller-supplied display strings for online, do-not-disturb, offline, custom and presence
 * states.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * A plain class, not a data class, so two instances compare by identity.
 */
internal class BackofficeStatusLabels(
    val online: String,
    val dnd: String,
    val offline: String,
    val custom: String,
    val unknown: String,
    val since: String,
    val sourceManual: String,
    val sourceWsDisconnect: String,
    val presenceOnline: String,
    val presenceUnavailable: String,
    val presenceOffline: String,
)
