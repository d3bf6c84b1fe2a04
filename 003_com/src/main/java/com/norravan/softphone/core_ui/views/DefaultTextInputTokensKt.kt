/*
 * Builds DefaultTextInputTokens during composition. LocalUpdatedDesignEnabled picks both the
 * height and the corner shape, choosing between the updated values and the older ButtonSizes and
 * primaryShape values. Only the fillScreenBackground argument decides whether a container colour
 * is set.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.runtime.Composable
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignEnabled
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme

@Composable
fun defaultTextInputTokens(
    fillScreenBackground: Boolean = false,
): DefaultTextInputTokens {
    val isUpdatedDesignEnabled = LocalUpdatedDesignEnabled.current
    // With the default false argument, containerColor stays null.
    return DefaultTextInputTokens(
        containerHeight = if (isUpdatedDesignEnabled) Theme.spacers.x12 else ButtonSizes.PRIMARY.height,
        shapeRadius = if (isUpdatedDesignEnabled) Defaults.secondaryShape else Defaults.primaryShape,
        containerColor = if (fillScreenBackground) Theme.colors.primaryBackgroundColor else null,
    )
}
