package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core.safety.SafeStart
import com.norravan.softphone.core.safety.SafetyRemoteSync
import com.norravan.softphone.core.safety.SafetySwitches
import com.norravan.softphone.kmp.infrastructure.safety.DesktopSafetySwitchStorage
import com.norravan.softphone.update.DesktopSafetySwitchSource
import java.awt.GraphicsEnvironment
import javax.swing.JOptionPane
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.safe_mode_offer_enable
import torbeto.composeapp.generated.resources.safe_mode_offer_message
import torbeto.composeapp.generated.resources.safe_mode_offer_normal
import torbeto.composeapp.generated.resources.safe_mode_offer_title
import org.jetbrains.compose.resources.getString

/** Instala el almacén de escritorio de los interruptores de seguridad. */
fun installDesktopSafetySwitches() = SafetySwitches.install(DesktopSafetySwitchStorage())

/**
 * Arranque supervisado del complemento de seguridad: si procede, ofrece el modo a prueba de
 * fallos mediante un modal Swing.
 */
fun beginDesktopSafeStart() = SafeStart.begin { askDesktopSafeMode() }

/** Marca que la sesión ha cerrado por la ruta normal. */
fun markDesktopCleanExit() = SafeStart.markCleanExit()

/**
 * Arranca la sincronización remota de los interruptores de seguridad con la fuente de escritorio,
 * usando la comprobación de conectividad de red.
 */
fun startDesktopSafetyRemote(scope: CoroutineScope) {
    SafetyRemoteSync(
        scope = scope,
        configured = DesktopSafetySwitchSource.configured,
        expectedBrand = DesktopSafetySwitchSource.brand,
        expectedChannel = DesktopSafetySwitchSource.channel,
        fetch = { DesktopSafetySwitchSource.fetch() },
    ).start(networkAvailable = { checkNetworkConnectivity() })
}

/**
 * Ofrece iniciar en modo a prueba de fallos. Devuelve true si el usuario lo acepta; en headless,
 * false (arranque normal).
 */
private fun askDesktopSafeMode(): Boolean {
    // Without a display there is no dialog to show, so a headless run always starts in normal
    // mode.
    if (GraphicsEnvironment.isHeadless()) return false
    // getString suspends and this callback is not a coroutine, so it blocks. The destructuring
    // depends on the list order: title, message, enable, normal.
    val (title, message, enable, normal) =
        runBlocking {
            listOf(
                getString(Res.string.safe_mode_offer_title),
                getString(Res.string.safe_mode_offer_message),
                getString(Res.string.safe_mode_offer_enable),
                getString(Res.string.safe_mode_offer_normal),
            )
        }
    // invokeAndWait returns only after the block has run, so the value set inside is already
    // written when it is read below.
    var enterSafeMode = false
    // showOptionDialog bloquea el hilo hasta que se elige una opción; se muestra sobre el
    // despachador de Swing y se lee el resultado fuera, una vez cerrado.
    SwingUtilities.invokeAndWait {
        // The first option maps to YES_OPTION, so "enable" must stay first. It is also the default
        // button.
        val options = arrayOf<Any>(enable, normal)
        val choice =
            JOptionPane.showOptionDialog(
                null, message, title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0],
            )
        // Closing the dialog without choosing returns CLOSED_OPTION, which counts as a normal
        // start.
        enterSafeMode = choice == JOptionPane.YES_OPTION
    }
    return enterSafeMode
}
