package com.norravan.softphone.core_ui.views.clickables

import androidx.compose.runtime.Composable

/** Memoized empty FAB content lambda. */
internal object ComposableSingletonsDefaultFab {
    /**
     * Renders nothing; one shared instance keeps callers' arguments equal between recompositions.
     */
    internal val `lambda$-1814178718`: @Composable () -> Unit = {}
}
