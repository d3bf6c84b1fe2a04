package com.norravan.softphone.kmp.infrastructure.notification.image

import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import java.io.File
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

/**
 * Ubica y materializa las imágenes de notificación del escritorio en una carpeta
 * de caché de la app, para pasarles la RUTA a los motores del sistema.
 */
object NotificationImageFiles {

    /** Directorio de trabajo de las imágenes de notificación. Lo crea si falta. */
    fun directory(): File {
        val dir = DesktopAppDataStorage.appDataDirectory().resolve("cache/notification-images")
        dir.mkdirs()
        return dir
    }

    /** Resuelve la ruta del archivo cacheado para una entrada. No lo materializa. */
    fun file(kind: String, key: String): File =
        File(directory(), notificationImageFileName(kind, key))

    /**
     * Escribe [png] en [target] de forma ATÓMICA (a un archivo temporal y luego
     * move) y devuelve el [target], para que nunca se lea un PNG a medias.
     *
     * También oportunistamente poda entradas viejas del caché, de forma
     * best-effort: un fallo al recolectar basura no afecta la entrega de la imagen.
     */
    fun write(target: File, png: ByteArray): File {
        target.parentFile.mkdirs()
        // The temp file lives in the target directory, so the move stays on one filesystem and can
        // be an atomic rename.
        val tmp = File.createTempFile("tmp-", ".png", target.parentFile)
        try {
            tmp.writeBytes(png)
            try {
                Files.move(
                    tmp.toPath(), target.toPath(),
                    StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE,
                )
            } catch (_: AtomicMoveNotSupportedException) {
                // If atomic moves aren't supported, a plain replacing move is used instead.
                Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING)
            }
        } finally {
            // After a successful move this finds nothing to delete. After a failure it removes the
            // leftover temp file.
            tmp.delete()
        }
        pruneIfDue()
        return target
    }

    /**
     * Marca la entrada como recién usada refrescando su mtime, el que se usa como
     * "último uso" al podar. Best-effort total: cualquier fallo se ignora.
     */
    fun touch(file: File) {
        runCatching { file.setLastModified(System.currentTimeMillis()) }
    }

    // ── Poda oportunista del caché ───────────────────────────────────────

    private const val PRUNE_INTERVAL_MS = 6 * 60 * 60 * 1000L // chequear a lo sumo cada 6 h

    private val pruneLock = Any()

    private var lastPruneMs: Long = 0L

    /**
     * Poda a lo sumo una vez cada [PRUNE_INTERVAL_MS], best-effort: un fallo se
     * registra y no se propaga.
     */
    private fun pruneIfDue() {
        val now = System.currentTimeMillis()
        // The slot is claimed under the lock, so concurrent writers don't prune twice. The scan
        // itself runs outside the lock. Because the timestamp starts at 0, the first write prunes.
        synchronized(pruneLock) {
            if (now - lastPruneMs < PRUNE_INTERVAL_MS) return
            lastPruneMs = now
        }
        runCatching {
            val files = directory().listFiles()?.filter { it.isFile } ?: emptyList()
            // mtime serves as the last-use time, which touch refreshes.
            val mtimes = files.associate { it.name to it.lastModified() }
            val doomed = notificationImagesToPrune(mtimes, now)
            files.filter { it.name in doomed }.forEach { it.delete() }
        }.onFailure {
            println("[NotificationImages] No se pudo limpiar la caché de imágenes: ${it.message}")
        }
    }
}
