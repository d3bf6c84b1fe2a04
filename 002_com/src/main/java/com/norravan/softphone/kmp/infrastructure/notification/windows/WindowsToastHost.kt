/*
 * Runs one long-lived PowerShell process that shows and hides toasts, sending it one-line commands
 * on stdin and reading replies from its merged output. A caller takes an id from nextId, then show
 * registers a reply slot under that id and waits while a background reader thread routes the
 * host's answer there. All process and writer state is guarded by lock. ensureStarted launches the
 * process on demand and feeds it the script, but not more often than the restart backoff allows.
 */
package com.norravan.softphone.kmp.infrastructure.notification.windows

import java.io.BufferedWriter
import java.util.Base64
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Mantiene un único proceso PowerShell residente y le envía comandos por su entrada estándar.
 */
class WindowsToastHost(
    private val ownAumid: String,
    private val onDiagnostic: (String) -> Unit,
    private val command: (String) -> List<String> = ::windowsNotificationCommand,
) {
    /**
     * Starts at 1 and increments atomically, so concurrent show calls get distinct reply keys.
     */
    private val ids = AtomicLong(1)
    /**
     * Pending show calls keyed by id; an entry exists only while its show call is running.
     */
    private val replies = ConcurrentHashMap<Long, ArrayBlockingQueue<String>>()
    private val lock = Any()
    private var process: Process? = null
    private var writer: BufferedWriter? = null
    /**
     * Zero means no start has been attempted yet, which skips the backoff check on the first
     * start.
     */
    private var lastStartAttemptMs = 0L

    @Volatile
    private var ready = false

    @Volatile
    private var lastFatal: String? = null

    fun nextId(): Long = ids.getAndIncrement()

    fun isReady(): Boolean = ready && isAlive()

    fun show(
        id: Long,
        xml: String,
        tag: String,
        group: String,
        timeoutMs: Long,
    ): String? {
        // Capacity one: the first reply offered is kept, and later offers for the same id are
        // dropped.
        val reply = ArrayBlockingQueue<String>(1)
        // Registered before sending so that a fast reply always finds its queue.
        replies[id] = reply
        return try {
            if (!send(toastHostShowCommand(id, xml, tag, group))) {
                return "ERR el anfitrión de avisos no arrancó${lastFatal?.let { ": $it" }.orEmpty()}"
            }
            // Yields null if nothing arrives within timeoutMs; if the process dies, the reader
            // delivers an ERR line instead.
            reply.poll(timeoutMs, TimeUnit.MILLISECONDS)
        } finally {
            replies.remove(id)
        }
    }

    fun hide(id: Long) {
        send(toastHostHideCommand(id))
    }

    fun isAlive(): Boolean = synchronized(lock) { process?.isAlive == true }

    fun warmUp() {
        synchronized(lock) { ensureStarted() }
    }

    private fun send(line: String): Boolean =
        synchronized(lock) {
            val stream = ensureStarted() ?: return@synchronized false
            try {
                stream.write(line)
                stream.write("\n")
                stream.flush()
                true
            } catch (e: Throwable) {
                println("[WindowsToastHost] No se pudo escribir al anfitrión: ${e.message}")
                stopLocked()
                false
            }
        }

    private fun ensureStarted(): BufferedWriter? {
        val current = process
        if (current?.isAlive == true) return writer
        stopLocked()
        val now = System.currentTimeMillis()
        // Example: a failed start at t=0 makes every call before t=15000 ms return null without
        // launching anything.
        if (lastStartAttemptMs > 0L && now - lastStartAttemptMs < RESTART_BACKOFF_MS) return null
        lastStartAttemptMs = now

        val body =
            WindowsToastHost::class.java.getResourceAsStream(HOST_RESOURCE)
                ?.bufferedReader(Charsets.UTF_8)
                ?.use { it.readText() }
                ?: run {
                    println("[WindowsToastHost] Falta el script del anfitrión de avisos")
                    return null
                }
        val scriptBytes = toastHostScript(body, ownAumid).toByteArray(Charsets.UTF_8)
        return try {
            // El script se envía en una sola línea Base64-UTF8 para preservar las comillas y los
            // acentos.
            val started =
                ProcessBuilder(command(TOAST_HOST_BOOTSTRAP))
                    .redirectErrorStream(true)
                    .start()
            val writter =
                started.outputStream.bufferedWriter(Charsets.UTF_8)
            writter.write(Base64.getEncoder().encodeToString(scriptBytes))
            writter.write("\n")
            writter.flush()
            // Fields are assigned only after the script was written, so a failed launch leaves
            // process and writer null.
            process = started
            writer = writter
            ready = false
            lastFatal = null
            startReader(started)
            writter
        } catch (e: Throwable) {
            println("[WindowsToastHost] No se pudo arrancar PowerShell: ${e.message}")
            null
        }
    }

    private fun startReader(started: Process) {
        Thread {
            try {
                started.inputStream.bufferedReader(Charsets.UTF_8).forEachLine { line -> handleLine(line) }
            } catch (_: Throwable) {
            }
            println("[WindowsToastHost] El anfitrión de avisos terminó")
            // process is null after stopLocked, so a host stopped without a replacement still
            // fails its waiters.
            val isCurrent = synchronized(lock) { process == null || process === started }
            if (isCurrent) {
                ready = false
                // Solo falla quienes dependían de este proceso concreto; un reemplazo vivo
                // conserva sus respuestas pendientes.
                val reason = "ERR el anfitrión de avisos terminó${lastFatal?.let { ": $it" }.orEmpty()}"
                // offer does not block, and a queue that already holds a reply keeps that reply.
                replies.values.forEach { queue -> queue.offer(reason) }
            }
        }.apply {
            isDaemon = true
            name = "windows-toast-host"
        }.start()
    }

    private fun handleLine(raw: String) {
        val line = raw.trim()
        if (line.isEmpty() || isPowerShellSerializationNoise(line)) return
        when (val event = parseToastHostLine(line)) {
            is ToastHostEvent.Reply -> replies[event.id]?.offer(event.line)
            ToastHostEvent.Ready -> ready = true
            is ToastHostEvent.Diagnostic -> {
                // Keeps at most 200 characters of the fatal reason for later error messages.
                if (line.startsWith("FATAL ")) lastFatal = line.removePrefix("FATAL ").take(200)
                runCatching { onDiagnostic(line) }
            }
        }
    }

    private fun stopLocked() {
        runCatching { writer?.close() }
        runCatching { process?.destroy() }
        writer = null
        process = null
        ready = false
    }
}
