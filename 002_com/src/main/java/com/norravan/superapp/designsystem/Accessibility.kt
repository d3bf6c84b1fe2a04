package com.norravan.superapp.designsystem

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import java.util.concurrent.TimeUnit

/**
 * Announces [message] to assistive technology when [value] turns from false to true. A value that
 * is already true on first composition is not announced.
 */
@Composable
fun AnnounceOnBecomingTrue(value: Boolean, message: String) {
    // Armed once the value has been false; the live region then appears (and is read out) when
    // the value turns true.
    var armed by remember { mutableStateOf(!value) }
    LaunchedEffect(value) { if (!value) armed = true }
    if (value && armed) {
        Box(
            Modifier.semantics {
                liveRegion = LiveRegionMode.Polite
                contentDescription = message
            },
        )
    }
}

/**
 * True when the desktop asks for less motion (GNOME's enable-animations off). Read once per
 * process; where the setting cannot be read, motion stays on.
 */
@Composable
fun rememberReduceMotion(): Boolean = remember { desktopReduceMotion }

private val desktopReduceMotion: Boolean by lazy {
    runCatching {
        val process = ProcessBuilder("gsettings", "get", "org.gnome.desktop.interface", "enable-animations")
            .redirectErrorStream(true)
            .start()
        val out = process.inputStream.bufferedReader().readText().trim()
        process.waitFor(2, TimeUnit.SECONDS)
        out == "false"
    }.getOrDefault(false)
}

/** Symbol for a currency code (RUB -> ₽); unknown codes come back unchanged. */
fun currencySymbol(code: String): String =
    com.norravan.softphone.core.utils.CommonUtils.getCurrencySymbol(code)
