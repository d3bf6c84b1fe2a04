package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Immutable
import com.eddyslarez.kmpsiprtc.services.matrix.MatrixSyncDiagnostics

/** Estado de conexion del cliente y del catalogo, para informar y diagnosticar. */
@Immutable
data class BackofficeConnectionInfo(
    val sync: MatrixSyncDiagnostics? = null,
    val coreState: String = "DEFAULT",
    val auth: BackofficeAuthStatus = BackofficeAuthStatus(),
    val catalogRefreshedAtMs: Long? = null,
    val catalogError: String? = null,
    val clientGeneration: Long? = null,
    val noClientSinceMs: Long? = null,
)
