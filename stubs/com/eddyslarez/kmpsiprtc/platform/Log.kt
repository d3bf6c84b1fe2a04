// Stands in for the logger of the SIP/RTC library com.eddyslarez.kmpsiprtc (not served by any
// registry): `log` and `getLog()` with d/i/w/e taking a tag and a lazy message. Written from its callers.
package com.eddyslarez.kmpsiprtc.platform

import java.io.File
import java.time.LocalDateTime

/** Writes each line to stderr and, while [logFile] is set, appends it to that file too. */
object SipLog {
    @Volatile
    var logFile: File? = null

    fun d(tag: String, message: () -> String) = write("D", tag, message(), null)
    fun i(tag: String, message: () -> String) = write("I", tag, message(), null)
    fun w(tag: String, message: () -> String) = write("W", tag, message(), null)
    fun e(tag: String, message: () -> String) = write("E", tag, message(), null)
    fun e(tag: String, error: Throwable, message: () -> String) = write("E", tag, message(), error)

    private fun write(level: String, tag: String, message: String, error: Throwable?) {
        val line = "${LocalDateTime.now()} $level $tag $message" + (error?.let { " | ${it::class.simpleName}: ${it.message}" } ?: "")
        System.err.println(line)
        val file = logFile ?: return
        synchronized(this) {
            runCatching {
                file.parentFile?.mkdirs()
                file.appendText(line + "\n")
            }
        }
    }
}

val log: SipLog
    @JvmName("logger") get() = SipLog

fun getLog(): SipLog = SipLog
