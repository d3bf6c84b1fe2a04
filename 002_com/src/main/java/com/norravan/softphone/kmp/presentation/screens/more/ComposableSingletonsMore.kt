/*
 * Stores one composable lambda that emits nothing, for empty content slots.
 */
package com.norravan.softphone.kmp.presentation.screens.more

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMoreKt {
    internal val emptyComposableLambda: @Composable () -> Unit = { }
}
