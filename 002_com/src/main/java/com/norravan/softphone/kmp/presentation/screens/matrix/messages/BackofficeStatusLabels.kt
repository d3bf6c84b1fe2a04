package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Composable

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_msg_presence_offline
import torbeto.composeapp.generated.resources.bo_msg_presence_online
import torbeto.composeapp.generated.resources.bo_msg_presence_unavailable
import torbeto.composeapp.generated.resources.bo_msg_source_manual
import torbeto.composeapp.generated.resources.bo_msg_source_ws_disconnect
import torbeto.composeapp.generated.resources.bo_msg_status_custom
import torbeto.composeapp.generated.resources.bo_msg_status_dnd
import torbeto.composeapp.generated.resources.bo_msg_status_offline
import torbeto.composeapp.generated.resources.bo_msg_status_online
import torbeto.composeapp.generated.resources.bo_msg_status_since
import torbeto.composeapp.generated.resources.bo_msg_status_unknown

import org.jetbrains.compose.resources.stringResource

/**
 * Plain class, not data class: equality is by identity, so each new instance counts as changed.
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

/** The status and presence texts, resolved once for a screen. */
@Composable
internal fun rememberBackofficeStatusLabels(): BackofficeStatusLabels = BackofficeStatusLabels(
    online = stringResource(Res.string.bo_msg_status_online),
    dnd = stringResource(Res.string.bo_msg_status_dnd),
    offline = stringResource(Res.string.bo_msg_status_offline),
    custom = stringResource(Res.string.bo_msg_status_custom),
    unknown = stringResource(Res.string.bo_msg_status_unknown),
    since = stringResource(Res.string.bo_msg_status_since),
    sourceManual = stringResource(Res.string.bo_msg_source_manual),
    sourceWsDisconnect = stringResource(Res.string.bo_msg_source_ws_disconnect),
    presenceOnline = stringResource(Res.string.bo_msg_presence_online),
    presenceUnavailable = stringResource(Res.string.bo_msg_presence_unavailable),
    presenceOffline = stringResource(Res.string.bo_msg_presence_offline),
)
