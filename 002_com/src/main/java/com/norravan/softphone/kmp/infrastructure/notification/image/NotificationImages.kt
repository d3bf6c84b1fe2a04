package com.norravan.softphone.kmp.infrastructure.notification.image

import com.norravan.softphone.core.model.notification.DesktopNotification
import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import com.norravan.softphone.kmp.desktop.loadAppIconImage
import java.io.File

private const val APP_LOGO_PREFIX = "notification-icon-"
private const val APP_LOGO_HASH_BYTES = 8
private const val INITIALS_KIND = "initials"

/**
 * Fachada del acceso a las imágenes de las notificaciones: el logotipo del programa y las
 * iniciales del remitente.
 */
object NotificationImages {
    /** Logotipo ya preparado; se reutiliza mientras el archivo exista. */
    @Volatile
    private var appLogoFile: File? = null

    /**
     * El logotipo del programa como PNG con nombre estable, o `null` si no hay de dónde extraerlo.
     */
    @Synchronized
    fun appLogo(): File? {
        // A cached file is reused only while it still exists on disk; if it was deleted, it is
        // rebuilt.
        appLogoFile?.takeIf(File::isFile)?.let { return it }
        // No se recuerda un fallo: la siguiente llamada vuelve a intentarlo.
        return runCatching {
            // With no icon the result is null, which is stored, so the next call tries again.
            val icon = loadAppIconImage() ?: return@runCatching null
            val bytes = renderAppLogo(icon).toPngBytes()
            val directory = DesktopAppDataStorage.supportDirectory()
            // El nombre se deriva de los bytes del PNG: un logotipo distinto da otra ruta.
            val target = File(directory, "${APP_LOGO_PREFIX}${sha256Hex(bytes, APP_LOGO_HASH_BYTES)}.png")
            // The same hashed name with the same length counts as already written, so the write is
            // skipped; a shorter, truncated file gets rewritten.
            if (!target.isFile || target.length() != bytes.size.toLong()) {
                NotificationImageFiles.write(target, bytes)
            }
            // Los restos de otros logotipos se barren al paso.
            directory
                .listFiles { candidate ->
                    candidate.name.startsWith(APP_LOGO_PREFIX) && candidate.name != target.name
                }?.forEach(File::delete)
            target
        }.onFailure { println("[NotificationImages] Sin logotipo para los avisos: ${it.message}") }
            .getOrNull()
            .also { appLogoFile = it }
    }

    /**
     * Imagen concreta del aviso; si el remitente no tiene, el logotipo del programa, y `null` si
     * tampoco hay logotipo.
     */
    fun forNotification(notification: DesktopNotification): NotificationImage? {
        val file =
            runCatching {
                // The existence check passed here decides between the photo and the initials.
                when (val choice = chooseNotificationImage(notification.sender) { path -> File(path).isFile }) {
                    is NotificationImageChoice.Photo -> File(choice.path)
                    is NotificationImageChoice.Initials -> initialsFile(choice)
                    // Null here makes the code fall through to the program logo below.
                    NotificationImageChoice.AppLogo -> null
                }
            }.onFailure {
                println("[NotificationImages] No se pudo preparar la imagen del remitente: ${it.message}")
            }.getOrNull()

        // Any failure while preparing the sender image also ends up here with null, so the program
        // logo is used instead.
        if (file != null) return NotificationImage(file, circle = true)
        return appLogo()?.let { NotificationImage(it, circle = false) }
    }

    /**
     * Las iniciales se guardan por letra y color: el archivo se reutiliza mientras exista.
     */
    private fun initialsFile(choice: NotificationImageChoice.Initials): File {
        // The letter and color together give the key, so the same pair always maps to the same
        // file.
        val target = NotificationImageFiles.file(INITIALS_KIND, choice.letter + '|' + choice.argb + "|192")
        // Touching a reused file keeps it out of the oldest when pruning by age or count.
        if (target.isFile) {
            NotificationImageFiles.touch(target)
            return target
        }
        return NotificationImageFiles.write(
            target,
            renderInitialsAvatar(choice.letter, choice.argb).toPngBytes(),
        )
    }
}
