/*
 * Supplies a composable with one UpdateLauncher for UpdateRequest, created on first composition
 * and kept across recompositions by remember.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.service.update.UpdateLauncher
import com.norravan.softphone.core.service.update.UpdateRequest

/**
 * JVM platform-specific update launcher provider.
 */
@Composable
fun rememberUpdateLauncher(onResult: (Int) -> Unit): UpdateLauncher<UpdateRequest> {
    return remember { UpdateLauncher<UpdateRequest>() }
}
