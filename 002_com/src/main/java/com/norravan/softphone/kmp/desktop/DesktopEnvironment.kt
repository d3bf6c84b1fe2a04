/*
 * Prepares the desktop JVM process for its UI. It sets AWT and Swing system properties, resolves a
 * UI scale and applies it to Swing fonts and to Compose density. readConfiguredUiScale is shared:
 * configureDesktopUiProperties writes its result into sun.java2d.uiScale, and detectDesktopUiScale
 * prefers it over screen probes. Toolkit properties such as jdk.gtk.version and sun.java2d.uiScale
 * are read when AWT initializes, so configureDesktopUiProperties sets them before it touches the
 * toolkit. The remaining functions run a macOS native-library smoke check, filter or redirect
 * console output to a private log, and probe for a usable network interface.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import com.sun.jna.NativeLibrary
import dev.onvoid.webrtc.PeerConnectionFactory
import java.awt.Dimension
import java.awt.Font
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import java.io.File
import java.io.OutputStream
import java.io.PrintStream
import java.net.NetworkInterface
import java.util.Collections
import javax.swing.UIManager
import javax.swing.plaf.FontUIResource
import kotlin.math.max
import kotlin.math.roundToInt
import org.jetbrains.skia.Surface

private const val DEFAULT_DESKTOP_UI_SCALE = 1f
private const val MAX_DESKTOP_UI_SCALE = 2f
const val MAC_RUNTIME_SMOKE_CHECK_ARG = "--mcn-runtime-smoke-check"

/**
 * Defaults to null, so code outside DesktopScaledContent sees no window density.
 */
val LocalWindowDensity = staticCompositionLocalOf<Density?> { null }

/**
 * Configura propiedades globales del sistema para la UI de escritorio.
 */
fun configureDesktopUiProperties() {
    System.setProperty("awt.useSystemAAFontSettings", "on")
    System.setProperty("swing.aatext", "true")
    // An existing screen-menu-bar setting is kept; the property is only filled in when absent or
    // blank.
    if (DesktopOs.isMac() && System.getProperty("apple.laf.useScreenMenuBar").isNullOrBlank()) {
        System.setProperty("apple.laf.useScreenMenuBar", "true")
    }
    if (!DesktopOs.isLinux()) return
    // AWT stays on GTK 3: the embedded page's JavaFX glass loads GTK 3 and fails beside GTK 2.
    System.setProperty("jdk.gtk.version", "3")
    // An explicit sun.java2d.uiScale always wins; the configured scale only fills an empty value.
    if (System.getProperty("sun.java2d.uiScale").isNullOrBlank()) {
        readConfiguredUiScale()?.let { scale ->
            System.setProperty("sun.java2d.uiScale", formatUiScale(scale))
        }
    }
    // Initializes the AWT toolkit now, after every property above is in place.
    Toolkit.getDefaultToolkit()
}

/**
 * Mantiene los sockets temporales Unix domain dentro de la carpeta privada de la app en Windows.
 */
fun configureWindowsUnixDomainSocketTempDirectory() {
    if (!DesktopOs.isWindows()) return
    runCatching {
        // Failures creating the folder are swallowed by runCatching, and the property is only set
        // when the folder exists or was just created.
        val socketTmpDir = DesktopAppDataStorage.supportDirectory().resolve("uds")
        if (socketTmpDir.isDirectory || socketTmpDir.mkdirs()) {
            System.setProperty("jdk.net.unixdomain.tmpdir", socketTmpDir.absolutePath)
        }
    }
}

private fun readConfiguredUiScale(): Float? {
    // Sources are tried in order, and one whose value parses below 1.25 is skipped rather than
    // ending the search. With GDK_SCALE=1 and QT_SCALE_FACTOR=2, the result is 2.
    listOf(
        System.getProperty("mcn.softphone.uiScale"),
        System.getenv("MCN_SOFTPHONE_UI_SCALE"),
        System.getenv("GDK_SCALE"),
        System.getenv("QT_SCALE_FACTOR"),
        System.getenv("ELM_SCALE"),
    ).firstNotNullOfOrNull { raw -> raw?.let(::parseScaleOrNull) }?.let { return it }
    // XFT_DPI is relative to 96 dpi: 120 gives 1.25, 144 gives 1.5, and 288 gives 3, which is
    // clamped to 2.
    System.getenv("XFT_DPI")?.toFloatOrNull()?.let { dpi -> dpi / 96f }?.takeIf { it >= 1.25f }?.let { scale ->
        return scale.coerceIn(DEFAULT_DESKTOP_UI_SCALE, MAX_DESKTOP_UI_SCALE)
    }
    return null
}

/**
 * Accepts a comma decimal, so "1,5" becomes 1.5. Values under 1.25 yield null, so the lower clamp
 * bound never binds.
 */
private fun parseScaleOrNull(value: String): Float? =
    value.replace(',', '.').toFloatOrNull()?.takeIf { it >= 1.25f }
        ?.coerceIn(DEFAULT_DESKTOP_UI_SCALE, MAX_DESKTOP_UI_SCALE)

private fun formatUiScale(scale: Float): String {
    // Rounds to two decimals, so 1.333 becomes "1.33" and 2.0 becomes "2", without a trailing
    // ".0".
    val rounded = (scale * 100).roundToInt() / 100f
    return if (rounded % 1f == 0f) rounded.toInt().toString() else rounded.toString()
}

/**
 * Detecta factor de escala heurísticamente en base a las propiedades y resolución de las pantallas.
 */
fun detectDesktopUiScale(): Float {
    readConfiguredUiScale()?.let { return it }
    // Outside Linux, only an explicitly configured scale changes the default of 1.
    if (!DesktopOs.isLinux()) return DEFAULT_DESKTOP_UI_SCALE

    // Each probe falls back to 1 on failure, so one broken probe does not discard the others.
    val graphicsScale = runCatching {
        GraphicsEnvironment.getLocalGraphicsEnvironment()
            .defaultScreenDevice
            .defaultConfiguration
            .defaultTransform
            .scaleX
            .toFloat()
    }.getOrDefault(DEFAULT_DESKTOP_UI_SCALE)
    val screenScale = runCatching {
        Toolkit.getDefaultToolkit().screenResolution / 96f
    }.getOrDefault(DEFAULT_DESKTOP_UI_SCALE)
    val resolutionScale = runCatching {
        val screen = Toolkit.getDefaultToolkit().screenSize
        when {
            // A 3840x2160 screen gives 2, 3200x1800 gives 1.5, and 2560x1440 gives 1.
            screen.width >= 3600 || screen.height >= 2000 -> 2f
            screen.width >= 3000 || screen.height >= 1700 -> 1.5f
            else -> DEFAULT_DESKTOP_UI_SCALE
        }
    }.getOrDefault(DEFAULT_DESKTOP_UI_SCALE)

    // Takes the largest probe. With probes of 1, 1 and 1.5, the result is 1.5, but a maximum of
    // 1.2 falls back to 1.
    val detected = maxOf(graphicsScale, screenScale, resolutionScale)
    return detected.takeIf { it >= 1.25f }?.coerceIn(DEFAULT_DESKTOP_UI_SCALE, MAX_DESKTOP_UI_SCALE)
        ?: DEFAULT_DESKTOP_UI_SCALE
}

/**
 * En Linux aplica el look and feel del sistema a Swing e incrementa el tamaño
 * de las letras proporcionalmente a la escala indicada.
 */
fun configureSwingDefaults(uiScale: Float) {
    if (!DesktopOs.isLinux()) return
    // The look and feel is applied even at scale 1, and a failure leaves the current one in place.
    runCatching { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()) }
    if (uiScale <= DEFAULT_DESKTOP_UI_SCALE) return
    runCatching {
        val defaults = UIManager.getLookAndFeelDefaults()
        // Keys are copied to a list first because the loop writes back into the same defaults
        // table.
        defaults.keys().iterator().asSequence().toList().forEach { key ->
            val font = defaults[key] as? Font ?: return@forEach
            // A 12-point font at scale 1.5 becomes 18 points. coerceAtLeast keeps a font from
            // shrinking after rounding.
            val scaledSize = (font.size2D * uiScale).roundToInt().coerceAtLeast(font.size)
            defaults[key] = FontUIResource(font.deriveFont(scaledSize.toFloat()))
        }
    }
}

/**
 * Realiza comprobaciones rápidas para garantizar
 * que las librerías nativas corran en la arquitectura macOS del sistema.
 */
fun runMacRuntimeSmokeCheck() {
    // Each check throws on failure, so the OK line at the end prints only when every probe
    // succeeded.
    check(DesktopOs.isMac()) { "La prueba del runtime macOS solo puede ejecutarse en macOS" }
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName())
    Toolkit.getDefaultToolkit()
    val fontCount = GraphicsEnvironment.getLocalGraphicsEnvironment().availableFontFamilyNames.size
    check(fontCount > 0) { "AWT no encontro fuentes disponibles" }
    Surface.makeRasterN32Premul(4, 4).use { surface ->
        surface.canvas.clear(0)
    }
    PeerConnectionFactory().dispose()
    // Compares canonical paths, so the check fails if JNA resolved a libolm other than the copy in
    // the app resources directory.
    NativeLibrary.getInstance("olm").use { nativeLibrary ->
        val bundledOlm = File(
            System.getProperty("compose.application.resources.dir"),
            "native/libolm.dylib",
        )
        check(nativeLibrary.file.canonicalFile == bundledOlm.canonicalFile) {
            "JNA no cargo la biblioteca olm compatible incluida: ${nativeLibrary.file}"
        }
        // Calls a no-argument native function; a positive size shows that native calls into olm
        // actually work.
        val accountSize = nativeLibrary.getFunction("olm_account_size").invokeLong(emptyArray())
        check(accountSize > 0L)
    }
    println("MAC_RUNTIME_SMOKE_CHECK_OK fonts=$fontCount skia=OK webrtc=OK olm=OK arch=${System.getProperty("os.arch")}")
}

/**
 * Contenido raíz de las ventanas secundarias: ajusta densidad gráfica a la escala global
 * y permite zoom in / out con atajos de teclado en la ventana actual.
 */
@Composable
fun DesktopScaledContent(
    uiScale: Float,
    zoomKeys: Boolean = true,
    content: @Composable () -> Unit,
) {
    val displayScale by collectDisplayScale()
    val baseDensity = LocalDensity.current
    // uiScale can raise density but never lower it. A base of 2.0 with uiScale 1.5 stays 2.0,
    // while a base of 1.0 becomes 1.5.
    val scaledWindowDensity = max(baseDensity.density, uiScale)
    // Remembered so a new Density is built only when the window density, font scale or display
    // scale changes.
    val scaledDensity = remember(scaledWindowDensity, baseDensity.fontScale, displayScale) {
        Density(
            density = displayScale.density(scaledWindowDensity),
            fontScale = displayScale.fontScale(baseDensity.fontScale),
        )
    }
    CompositionLocalProvider(
        LocalDensity provides scaledDensity,
        LocalWindowDensity provides baseDensity,
    ) {
        val keyModifier = if (zoomKeys) {
            // The preview phase runs parent-first, so zoom shortcuts are seen before focused
            // children can consume them.
            Modifier.onPreviewKeyEvent(::handleSecondaryWindowZoomKey)
        } else {
            Modifier
        }
        Box(
            modifier = keyModifier,
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = true,
        ) {
            content()
        }
    }
}

fun scaleWindowValue(value: Int, uiScale: Float): Int {
    // Scales a window size but never below the input: 800 at 1.5 gives 1200, while 800 at 0.8
    // stays 800.
    return (value * uiScale).roundToInt().coerceAtLeast(value)
}

fun scaledDimension(width: Int, height: Int, uiScale: Float): Dimension {
    return Dimension(
        scaleWindowValue(width, uiScale),
        scaleWindowValue(height, uiScale),
    )
}

/**
 * Descarta del flujo original las líneas que empiezan por alguno de los prefijos indicados.
 */
fun suppressingStream(original: PrintStream, vararg prefixes: String): PrintStream {
    // Characters are buffered until a newline, so text after the last newline is held back until
    // the next newline arrives.
    val filtering = object : OutputStream() {
        private val buf = StringBuilder()
        override fun write(b: Int) {
            val c = b.toChar()
            buf.append(c)
            if (c == '\n') {
                val line = buf.toString()
                buf.clear()
                // A prefix is matched against the whole buffered line, including its trailing
                // newline.
                if (!prefixes.any { line.startsWith(it) }) original.print(line)
            }
        }
        override fun write(b: ByteArray, off: Int, len: Int) {
            // The array form decodes the bytes to a String and feeds its characters one at a time
            // through the single-character path.
            String(b, off, len).forEach { write(it.code) }
        }
        override fun flush() = original.flush()
        override fun close() = original.close()
    }
    // The true flag makes the PrintStream flush automatically.
    return PrintStream(filtering, true, "UTF-8")
}

/**
 * Redirige la salida estándar y de error del programa hacia el archivo de bitácora privado.
 */
fun redirectConsoleToPrivateFile() {
    // If any step fails, System.out and System.err are left unchanged.
    runCatching {
        val supportDir = DesktopAppDataStorage.supportDirectory()
        DesktopLogging.applyVerbosity(supportDir)
        val printStream = openPrivateConsoleLog(
            supportDir,
            ::redirectNativeStderrToConsoleLog,
        )
        System.setOut(printStream)
        // Standard output and standard error share one stream, so both end up in the same log.
        System.setErr(printStream)
    }
}

/**
 * Valida con el sistema NetworkInterface si existe al menos una interfaz de red
 * activa, no loopback, con alguna dirección que no sea loopback ni link-local.
 */
fun checkNetworkConnectivity(): Boolean {
    return try {
        // A null enumeration means no interfaces, which is reported as offline.
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return false
        Collections.list(interfaces).any { iface ->
            iface.isUp && !iface.isLoopback && Collections.list(iface.inetAddresses).any { addr ->
                !addr.isLoopbackAddress && !addr.isLinkLocalAddress
            }
        }
    } catch (e: Exception) {
        // Any exception while listing interfaces or addresses also counts as offline.
        false
    }
}
