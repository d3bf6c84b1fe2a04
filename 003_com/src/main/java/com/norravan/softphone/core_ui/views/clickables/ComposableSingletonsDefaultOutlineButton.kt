/*
 * Keeps two row-content lambdas that each render MockContent, stored once in an object.
 */
package com.norravan.softphone.core_ui.views.clickables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Memoized outline button content lambdas that render [MockContent].
 */
internal object ComposableSingletonsDefaultOutlineButton {
    /**
     * Built once when the object first loads, so every caller gets this same lambda instance.
     */
    internal val `lambda$2143088569`: @Composable RowScope.() -> Unit = {
        MockContent()
    }

    /**
     * Same body as the lambda above, but a separate instance.
     */
    internal val `lambda$1155176985`: @Composable RowScope.() -> Unit = {
        MockContent()
    }
}
