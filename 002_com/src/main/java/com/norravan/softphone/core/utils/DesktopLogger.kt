/*
 * Sends each log call to standard output and to the injected LogWindowManager, with the level name
 * and tag in front of the console line. Debug calls are dropped while LogVerbosity.verbose is off.
 */
package com.norravan.softphone.core.utils

/**
 * Implementación de Logger para Desktop que utiliza LogWindowManager
 */
class DesktopLogger(private val logWindowManager: LogWindowManager) : Logger {

    override fun d(tag: String, message: () -> String) {
        // The check comes before message() runs, so a dropped debug call never builds its text.
        if (!LogVerbosity.verbose) return
        val msg = message()
        println("DEBUG/$tag: $msg")
        logWindowManager.addLog("DEBUG", tag, msg)
    }

    override fun i(tag: String, message: () -> String) {
        val msg = message()
        println("INFO/$tag: $msg")
        logWindowManager.addLog("INFO", tag, msg)
    }

    override fun w(tag: String, message: () -> String) {
        val msg = message()
        println("WARN/$tag: $msg")
        logWindowManager.addLog("WARN", tag, msg)
    }

    override fun e(tag: String, message: () -> String) {
        val msg = message()
        println("ERROR/$tag: $msg")
        logWindowManager.addLog("ERROR", tag, msg)
    }
}
