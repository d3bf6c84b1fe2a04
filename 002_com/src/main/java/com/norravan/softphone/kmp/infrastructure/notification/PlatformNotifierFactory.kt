/*
 * Picks the operating-system notification backend once, on the first create() call, by matching
 * the lowercased os.name property. If that backend reports itself unsupported, the console
 * notifier is used instead. The choice is logged and its kind is recorded in diagnostics.
 */
package com.norravan.softphone.kmp.infrastructure.notification

import com.norravan.softphone.kmp.infrastructure.ChatNotificationDiagnostics
import com.norravan.softphone.kmp.infrastructure.OsNotifierKind
import com.norravan.softphone.kmp.infrastructure.notification.fallback.ConsoleFallbackNotifier
import com.norravan.softphone.kmp.infrastructure.notification.linux.LinuxNotifier
import com.norravan.softphone.kmp.infrastructure.notification.mac.MacNotifier
import com.norravan.softphone.kmp.infrastructure.notification.windows.WindowsNotifier

/** Selector en runtime del backend nativo; si no está soportado se usa la consola. */
object PlatformNotifierFactory {
    /**
     * Lazy init means build() runs at most once, so the log line and the diagnostics value are set
     * only once.
     */
    private val instance: PlatformNotifier by lazy { build() }

    fun create(): PlatformNotifier = instance

    private fun build(): PlatformNotifier {
        val os = System.getProperty("os.name").lowercase()
        val selected: PlatformNotifier =
            when {
                // The first match wins: "Mac OS X" lowercases to "mac os x", which has no "win",
                // so it reaches the mac branch.
                os.contains("win") -> WindowsNotifier()
                os.contains("mac") -> MacNotifier()
                os.contains("linux") -> LinuxNotifier()
                else -> ConsoleFallbackNotifier()
            }
        // Only the selected backend is checked with isSupported(). The console fallback is used
        // without a check.
        val active = if (selected.isSupported()) selected else ConsoleFallbackNotifier()
        println("[Notifications] Notificador del sistema: ${active::class.simpleName} ($os)")
        // The kind comes from the active notifier, so an unsupported backend is reported as
        // CONSOLE.
        ChatNotificationDiagnostics.setOsNotifier(
            when (active) {
                is WindowsNotifier -> OsNotifierKind.WINDOWS_TOAST
                is MacNotifier -> OsNotifierKind.MAC
                is LinuxNotifier -> OsNotifierKind.LINUX
                else -> OsNotifierKind.CONSOLE
            },
        )
        return active
    }
}
