package com.norravan.softphone.kmp.platform

/** Diagnóstico de registro: [verboseEnabled] indica si el registro detallado está activo;
 *  [setVerbose] lo ajusta; [openLogFolder] abre la carpeta donde viven los logs en disco. */
interface LogDiagnostics {
    /**
     * The interface keeps no state; each implementation owns the verbose flag.
     */
    val verboseEnabled: Boolean
    fun setVerbose(enabled: Boolean)
    fun openLogFolder()
}
