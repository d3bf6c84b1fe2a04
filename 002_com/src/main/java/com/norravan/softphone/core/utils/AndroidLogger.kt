/*
 * Implements Logger by evaluating each lazy message once, printing it with a one-letter level
 * prefix and passing it, with the full level name, to the injected LogWindowManager.
 */
package com.norravan.softphone.core.utils

class AndroidLogger(
    private val logWindowManager: LogWindowManager
) : Logger {

    override fun d(tag: String, message: () -> String) {
        val msg = message()
        // An empty tag becomes "App" only in the printed line; addLog still receives the original,
        // possibly empty, tag.
        val safeTag = tag.ifEmpty { "App" }
        println("D/$safeTag: $msg")
        logWindowManager.addLog("DEBUG", tag, msg)
    }

    override fun i(tag: String, message: () -> String) {
        val msg = message()
        val safeTag = tag.ifEmpty { "App" }
        println("I/$safeTag: $msg")
        logWindowManager.addLog("INFO", tag, msg)
    }

    override fun w(tag: String, message: () -> String) {
        val msg = message()
        val safeTag = tag.ifEmpty { "App" }
        println("W/$safeTag: $msg")
        logWindowManager.addLog("WARN", tag, msg)
    }

    override fun e(tag: String, message: () -> String) {
        val msg = message()
        val safeTag = tag.ifEmpty { "App" }
        println("E/$safeTag: $msg")
        logWindowManager.addLog("ERROR", tag, msg)
    }

}
