/*
 * Keeps one BoxScope composable lambda in an internal object, so DefaultScreen code reuses a
 * single instance. The lambda draws a transparent DefaultHeader with a fixed title string.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas used by DefaultScreen and its previews.
@Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:property-naming")
internal object ComposableSingletonsDefaultScreen {
    /**
     * The BoxScope receiver lets this lambda fill a slot that expects BoxScope content.
     */
    internal val `lambda$-964861666`: @Composable BoxScope.() -> Unit =
        composableLambdaInstance(
            key = -964861666,
            tracked = false,
            block = @Composable fun BoxScope.() {
                DefaultHeader(title = "Заголовок", isTransparent = true)
            },
        ) as @Composable BoxScope.() -> Unit
}
