package com.norravan.softphone.core_ui.views.clickables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Memoized button content lambda that renders [MockContent].
 */
internal object ComposableSingletonsDefaultButton {
    /**
     * Stored once, so every use shares one lambda instance across recompositions.
     */
    internal val `lambda$-1823913846`: @Composable RowScope.() -> Unit = {
        MockContent()
    }
}
