package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow

/**
 * Tolerance in px when comparing the bar's bottom edge with the bottom of the clip.
 */
private const val HALF_PX = 0.5f

/**
 * Receives `(root, cover, shown)` whenever a session end bar enters or leaves the visible area.
 * Without a provider the bars are not tracked.
 */
val LocalAiccSessionEnds: ProvidableCompositionLocal<((String, Boolean, Boolean) -> Unit)?> =
    staticCompositionLocalOf { null }

/**
 * True when the bottom of [row] lies below the highest clip top and no further than [HALF_PX]
 * past the lowest clip bottom. [clips] must not be empty.
 */
fun aiccEndInView(row: AiccSpan, clips: List<AiccSpan>): Boolean {
    val top = clips.maxOf { it.top }
    val bottom = clips.minOf { it.bottom }
    return row.bottom > top && row.bottom <= bottom + HALF_PX
}

/**
 * Wraps one session end bar. While [active] and a reporter is provided, reports its visibility to
 * [LocalAiccSessionEnds] from `onGloballyPositioned` whenever it changes, and reports it hidden on
 * dispose if it was last seen as shown.
 */
@Composable
fun AiccSessionEndBox(
    root: String,
    cover: Boolean,
    active: Boolean,
    content: @Composable () -> Unit,
) {
    val report = LocalAiccSessionEnds.current
    // Dispose and layout callbacks read the current reporter rather than the one captured when
    // they were created.
    val latest = rememberUpdatedState(report)
    val seen = remember(root, cover) { AiccEndSeen() }
    DisposableEffect(root, cover, active) {
        onDispose {
            // Only a bar last reported as shown gets a hidden report, so the reporter never
            // receives a false it had no true for.
            if (seen.shown == true) latest.value?.invoke(root, cover, false)
            // Resetting to null makes the next layout pass report its state, even false, because
            // null differs from both values.
            seen.shown = null
        }
    }
    val watch = if (active && report != null) {
        Modifier.onGloballyPositioned { coordinates: LayoutCoordinates ->
            val clip = coordinates.boundsInWindow()
            val top = coordinates.positionInWindow().y
            val height = coordinates.size.height
            // A zero-height bar never counts as shown. For a bar with top 100 and height 40, a
            // clip of 100..140 shows it, and 100..120 hides it.
            val shown = height > 0 &&
                aiccEndInView(AiccSpan(top, top + height), listOf(AiccSpan(clip.top, clip.bottom)))
            // Only report transitions, not every layout pass.
            if (shown != seen.shown) {
                seen.shown = shown
                latest.value?.invoke(root, cover, shown)
            }
        }
    } else {
        Modifier
    }
    Box(Modifier.fillMaxWidth().then(watch), contentAlignment = Alignment.TopStart) { content() }
}
