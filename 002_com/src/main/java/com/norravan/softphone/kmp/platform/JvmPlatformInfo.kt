/*
 * Supplies desktop JVM answers for PlatformInfo: device details come from system properties,
 * permission and service texts are fixed, network and VPN flags come from the local network
 * interfaces, and email or text sharing goes through the system mail client, Swing save dialogs
 * and the clipboard. The methods share no state, so each call stands alone. Sending email with
 * attachments runs in a fixed order: zip the files to a temp file, let the user choose where to
 * save it, delete the temp file, then open a mailto draft that asks the user to attach the saved
 * file by hand.
 */
package com.norravan.softphone.kmp.platform

import com.norravan.softphone.core.model.platform.DeviceInfo
import com.norravan.softphone.core.model.platform.NetworkInfo
import com.norravan.softphone.core.model.platform.PermissionsStatus
import java.awt.Desktop
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import java.io.File
import java.net.NetworkInterface
import java.net.URI
import java.net.URLEncoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.swing.JFileChooser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Desktop (JVM) implementation of PlatformInfo
 */
class JvmPlatformInfo : PlatformInfo {
    override fun getDeviceInfo(): DeviceInfo {
        val os = System.getProperty("os.name")
        val version = System.getProperty("os.version")
        val arch = System.getProperty("os.arch")
        // Falls back to "1.0.0" when the app.version system property is not set.
        val appVersion = System.getProperty("app.version") ?: "1.0.0"

        // Model joins OS name and architecture, for example "Linux" and "amd64" give "Linux
        // amd64".
        return DeviceInfo(
            manufacturer = "Desktop",
            model = "$os $arch",
            osVersion = version,
            platform = os,
            appVersion = appVersion
        )
    }

    /**
     * Runs no runtime checks and always returns the same fixed texts.
     */
    override suspend fun getPermissionsStatus(): PermissionsStatus {
        // En Desktop no hay permisos tradicionales
        return PermissionsStatus(
            pushNotifications = "✅ Available",
            telecomApi = "N/A (Desktop)",
            recordAudio = "N/A (Desktop)",
            fullScreenIntent = "N/A (Desktop)",
            showOnLockScreen = "N/A (Desktop)",
            manageOwnCalls = "N/A (Desktop)",
            callPhone = "✅ Available"
        )
    }

    /**
     * Counts the network as connected if any interface is up and not loopback. The VPN flag is set
     * only among those interfaces, by a case-insensitive substring match on the display name, so
     * "utun3" counts as a VPN.
     */
    override suspend fun getNetworkInfo(): NetworkInfo {
        // Verificar conectividad de red
        val networkInterfaces = NetworkInterface.getNetworkInterfaces()
        var hasNetwork = false
        var hasVpn = false

        // Does not stop at the first hit, so every interface is still checked for a VPN name.
        while (networkInterfaces.hasMoreElements()) {
            val networkInterface = networkInterfaces.nextElement()
            if (networkInterface.isUp && !networkInterface.isLoopback) {
                hasNetwork = true
                // Detectar interfaces VPN comunes
                if (networkInterface.displayName.contains("vpn", ignoreCase = true) ||
                    networkInterface.displayName.contains("tun", ignoreCase = true)) {
                    hasVpn = true
                }
            }
        }

        return NetworkInfo(
            networkType = if (hasNetwork) "🌐 Connected" else "❌ No Network",
            vpnStatus = if (hasVpn) "🛡️ VPN Active" else "❌ No VPN"
        )
    }

    /**
     * Fixed text with no real checks; the last line uses append, so there is no trailing newline.
     */
    override fun getServicesStatus(): String {
        return buildString {
            appendLine("🖥️ Desktop Application: ✅ Running")
            appendLine("🎤 Audio System: ✅ Available")
            append("📞 VoIP Service: ✅ Active")
        }
    }

    override fun sendEmail(to: String, subject: String, body: String): Boolean {
        return try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
                // Encode parameters for mailto URI
                val encodedSubject = URLEncoder.encode(subject, "UTF-8")
                val encodedBody = URLEncoder.encode(body, "UTF-8")

                // URI mailto
                val mailtoURI = URI("mailto:$to?subject=$encodedSubject&body=$encodedBody")

                Desktop.getDesktop().mail(mailtoURI)
                true
            } else {
                // Also false when the platform has no Desktop support at all.
                false // No hay cliente de correo disponible
            }
        } catch (e: Exception) {
            // Any failure is printed and reported as false rather than thrown.
            e.printStackTrace()
            false
        }
    }

    override suspend fun sendEmailWithAttachments(
        to: String,
        subject: String,
        body: String,
        attachmentPaths: List<String>,
        preferredAppPackage: String?
    ): EmailSendResult {
        // Zipping and copying block on disk, so the whole flow runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                // Crear ZIP temporal en disco
                val timestamp = LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"))
                // createTempFile adds a unique part between the prefix and ".zip".
                val tmpZip = File.createTempFile("softphone_logs_${timestamp}_", ".zip")
                java.util.zip.ZipOutputStream(java.io.FileOutputStream(tmpZip)).use { zos ->
                    attachmentPaths.forEach { path ->
                        val f = File(path)
                        // Missing paths and directories are skipped without notice, and an empty
                        // list still gives a valid empty ZIP. Entries use only the file name, so
                        // two paths with the same name make putNextEntry throw, and the outer
                        // catch returns Error.
                        if (f.exists() && f.isFile) {
                            val entry = java.util.zip.ZipEntry(f.name)
                            zos.putNextEntry(entry)
                            f.inputStream().use { it.copyTo(zos) }
                            zos.closeEntry()
                        }
                    }
                }
                // Diálogo de guardado para que el usuario elija destino
                val savedPath = withContext(Dispatchers.Main) {
                    val chooser = JFileChooser().apply {
                        dialogTitle = subject
                        selectedFile = File("softphone_logs_$timestamp.zip")
                    }
                    // Modal dialog with no parent window; it blocks until the user confirms or
                    // cancels.
                    val res = chooser.showSaveDialog(null)
                    if (res == JFileChooser.APPROVE_OPTION) {
                        val target = chooser.selectedFile
                        // Copiar archivo temporal al destino elegido
                        tmpZip.copyTo(target, overwrite = true)
                        target.absolutePath
                    } else null
                }
                // Limpiar temporal
                runCatching { tmpZip.delete() }
                // On cancel, no mail draft is opened.
                if (savedPath == null) return@withContext EmailSendResult.Cancelled
                // Abrir cliente de correo sin adjuntar (compatibilidad limitada)
                val bodyWithInstructions = body + "\n\n---\nAdjunta manualmente el archivo guardado: $savedPath"
                // Failures while opening the mail client are ignored, because the ZIP is already
                // saved.
                try {
                    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
                        val encodedSubject = URLEncoder.encode(subject, "UTF-8")
                        val encodedBody = URLEncoder.encode(bodyWithInstructions, "UTF-8")
                        val mailtoURI = URI("mailto:$to?subject=$encodedSubject&body=$encodedBody")
                        Desktop.getDesktop().mail(mailtoURI)
                    }
                } catch (e: Exception) {
                }
                EmailSendResult.SavedLocally(savedPath)
            } catch (e: Exception) {
                // Any failure while zipping, in the dialog or while copying ends here, with
                // "unknown" if the exception has no message.
                EmailSendResult.Error(e.message ?: "unknown")
            }
        }
    }

    /**
     * No mail app choices are offered on desktop.
     */
    override suspend fun getEmailAppOptions(): List<EmailAppOption> = emptyList()

    /**
     * Writes into a "mcn_softphone_logs" folder under the system temp dir, creating it if needed,
     * and replaces any file with the same name. Returns the absolute path, or null on any failure.
     */
    override fun writeTempFile(name: String, content: String): String? {
        return try {
            val tmpDir = System.getProperty("java.io.tmpdir") ?: "."
            val dir = File(tmpDir, "mcn_softphone_logs").apply { if (!exists()) mkdirs() }
            val file = File(dir, name)
            file.writeText(content)
            file.absolutePath
        } catch (_: Exception) { null }
    }

    /**
     * Approving the dialog writes the text to the chosen file, while cancelling copies the text to
     * the clipboard. Both paths return true, and false only comes when the clipboard retry after
     * an exception also fails.
     */
    override fun shareText(text: String, subject: String): Boolean {
        return try {
            // Usar JFileChooser para que el usuario elija dónde guardar
            val fileChooser = javax.swing.JFileChooser()
            fileChooser.dialogTitle = subject
            
            // Sugerir nombre de archivo con timestamp
            val timestamp = LocalDateTime.now()
                .format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"))
            fileChooser.selectedFile = java.io.File("mcn_logs_$timestamp.txt")
            
            val result = fileChooser.showSaveDialog(null)
            
            if (result == javax.swing.JFileChooser.APPROVE_OPTION) {
                val file = fileChooser.selectedFile
                file.writeText(text)
                true
            } else {
                // Si el usuario cancela, copiar al portapapeles como fallback
                val stringSelection = StringSelection(text)
                val clipboard = Toolkit.getDefaultToolkit().systemClipboard
                clipboard.setContents(stringSelection, null)
                // A cancel still counts as success, because the text is on the clipboard.
                true
            }
        } catch (e: Exception) {
            // A failed dialog or write falls back to the clipboard.
            e.printStackTrace()
            // Fallback: intentar copiar al portapapeles si falla la selección de archivo
            try {
                val stringSelection = StringSelection(text)
                val clipboard = Toolkit.getDefaultToolkit().systemClipboard
                clipboard.setContents(stringSelection, null)
                true
            } catch (ex: Exception) {
                false
            }
        }
    }
}
