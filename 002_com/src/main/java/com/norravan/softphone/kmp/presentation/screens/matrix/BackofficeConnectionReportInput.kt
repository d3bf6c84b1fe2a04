package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixConnectionState

/**
 * Entrada del reporte técnico de conexión de Back Office.
 */
data class BackofficeConnectionReportInput(
    val nowMs: Long,
    val app: String,
    val connection: MatrixConnectionState,
    val banner: BackofficeConnectionBanner,
    val loggedIn: Boolean,
    val userId: String?,
    val info: BackofficeConnectionInfo,
    val catalogRooms: Int,
    val catalogGroups: Int,
    val syncRooms: Int,
    val platform: List<Pair<String, String>>,
    val safetySwitches: String = "",
    val roomOpens: List<String> = emptyList(),
)
