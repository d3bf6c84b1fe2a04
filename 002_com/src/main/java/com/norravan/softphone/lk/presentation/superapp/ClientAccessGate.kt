package com.norravan.softphone.lk.presentation.superapp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import com.norravan.softphone.core.model.access.GatedEntry

/**
 * Gate of a client-scoped destination: an [GatedEntry.OPEN] entry shows [content]; a
 * [GatedEntry.LEAVE] entry shows nothing and calls [onLeave] once, when the gate closes.
 */
@Composable
fun ClientAccessGate(
    entry: GatedEntry,
    onLeave: () -> Unit,
    content: @Composable () -> Unit,
) {
    val leave by rememberUpdatedState(onLeave)
    when (entry) {
        GatedEntry.OPEN -> content()
        GatedEntry.LEAVE -> LaunchedEffect(Unit) { leave() }
    }
}
