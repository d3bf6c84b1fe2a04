/*
 * Prints diagnostic lines tagged with a fixed prefix and a level, and copies them to the log
 * window; debug lines are dropped unless verbosity is on.
 */
package com.norravan.softphone.core.utils

/**
 * Ruta unica de diagnostico para JVM/Desktop y builds compartidos.
 */
object DiagLog {
    private const val PREFIX = "MCN-DIAG"

    fun d(tag: String, message: String) {
        if (!LogVerbosity.verbose) return
        emit("DEBUG", tag, message)
    }

    fun i(tag: String, message: String) {
        emit("INFO", tag, message)
    }

    fun e(tag: String, message: String) {
        emit("ERROR", tag, message)
    }

    private fun emit(level: String, tag: String, message: String) {
        val formatted = "[$PREFIX][$level][$tag] $message"
        println(formatted)

        // A log window failure is swallowed; the console line is already printed.
        runCatching {
            logWindowManager.addLog(level, "$PREFIX/$tag", message)
        }
    }
}
