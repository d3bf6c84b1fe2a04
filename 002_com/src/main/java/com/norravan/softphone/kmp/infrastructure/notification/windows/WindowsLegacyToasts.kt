/*
 * Shows a Windows toast by starting a PowerShell process that runs the script from
 * windowsLegacyToastScript. It then waits on a background reader thread for the first status line
 * that script prints. For a call toast, the process is kept alive in pendientes under the
 * notification key. clear or clearAll can later write "hide" to its stdin so the script retracts
 * the toast. Notice processes are never stored, and a notice that fails or gets no reply has its
 * process destroyed.
 */
package com.norravan.softphone.kmp.infrastructure.notification.windows

import com.norravan.softphone.core.model.notification.DesktopNotification
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Alternativa de toasts clásicos vía PowerShell por proceso stdio.
 */
internal class WindowsLegacyToasts(
    private val aumid: String,
) {
    /**
     * Holds live call processes by notification key. A second call show for the same key replaces
     * the earlier process and destroys it.
     */
    private val pendientes = ConcurrentHashMap<String, Process>()

    fun show(
        notification: DesktopNotification,
        isCall: Boolean,
        toastXml: String,
        slot: ToastSlot?,
    ): ToastAttempt {
        // Only calls get a key here, so only calls are tracked and only their script waits for
        // "hide".
        val callKey = notification.key.takeIf { isCall }
        val script = windowsLegacyToastScript(
            toastXml = toastXml,
            tag = slot?.tag.orEmpty(),
            ownAumid = aumid,
            waitForHide = callKey != null,
            group = slot?.group ?: "mcncalls",
        )
        // Merging stderr into stdout lets the reader thread see PowerShell error text and keeps
        // that output from building up in an unread pipe.
        val process = ProcessBuilder(windowsNotificationCommand(script))
            .redirectErrorStream(true)
            .start()

        // The process is stored before the wait, so clear can find it even while show is still
        // blocked.
        callKey?.let { key ->
            pendientes.put(key, process)?.let { previous ->
                runCatching { previous.destroy() }
            }
        }

        val reply = esperaRespuesta(
            process = process,
            timeoutS = if (isCall) LEGACY_OK_CALL_S else LEGACY_OK_NOTICE_S,
        )
        val parsed = reply?.let { parseWindowsToastReply(it, aumid) }
        return when {
            // A call with no reply within 3 s counts as shown, and its process keeps running so it
            // can still be hidden.
            parsed == null && isCall -> ToastAttempt(
                ToastResult.SHOWN,
                "sin confirmación en $LEGACY_OK_CALL_S s",
            )
            parsed == null -> {
                runCatching { process.destroy() }
                ToastAttempt(ToastResult.FAILED, "PowerShell no respondió en $LEGACY_OK_NOTICE_S s")
            }
            // Any result other than the two shown kinds, such as DISABLED or ERR, untracks the key
            // and ends the process.
            parsed.result != ToastResult.SHOWN &&
                parsed.result != ToastResult.SHOWN_POWERSHELL_IDENTITY -> {
                notification.key?.let(pendientes::remove)
                runCatching { process.destroy() }
                parsed
            }
            else -> parsed
        }
    }

    fun clear(key: String) {
        // An unknown or already cleared key returns at once.
        val process = pendientes.remove(key) ?: return
        runCatching {
            if (process.isAlive) {
                process.outputStream.write("hide\n".toByteArray(Charsets.UTF_8))
                process.outputStream.flush()
                // Gives the script three seconds to hide the toast and exit before killing it.
                if (!process.waitFor(3, TimeUnit.SECONDS)) {
                    process.destroy()
                }
            }
        }.onFailure { error ->
            println("[WindowsNotifier] No se pudo retirar el toast '$key': ${error.message}")
            runCatching { process.destroy() }
        }
    }

    fun clearAll() {
        // The keys are copied first because clear removes entries from the map while this loops.
        pendientes.keys.toList().forEach(::clear)
    }

    /**
     * Returns the first status line, or null on timeout. IDERR lines are only logged. If the
     * stream ends or fails first, a synthetic ERR line is offered. The queue holds one item, so
     * any offer after the first is dropped.
     */
    private fun esperaRespuesta(process: Process, timeoutS: Long): String? {
        val queue = ArrayBlockingQueue<String>(1)
        Thread {
            runCatching {
                process.inputStream.bufferedReader(Charsets.UTF_8).lineSequence().forEach { raw ->
                    val line = raw.trim()
                    when {
                        line.startsWith("IDERR ") ->
                            println("[WindowsNotifier] ${line.take(300)}")
                        isWindowsLegacyToastReply(line) -> queue.offer(line)
                    }
                }
            }
            queue.offer("ERR PowerShell terminó sin respuesta")
        }.apply {
            // Daemon, so a reader blocked on a lingering call process does not keep the JVM alive.
            isDaemon = true
            name = "windows-toast-show"
            start()
        }
        return queue.poll(timeoutS, TimeUnit.SECONDS)
    }
}
