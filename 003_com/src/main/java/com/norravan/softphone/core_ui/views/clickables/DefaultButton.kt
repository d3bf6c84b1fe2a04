/*
 * Draws a Material 3 filled button whose height, corner radius and horizontal padding come from a
 * ButtonSizes value and whose colours come from Theme.colors. DefaultButton first overrides two
 * composition locals and then hands the resolved size, shape and colours to Button. The
 * secondaryButton flag switches only the container colours, both enabled and disabled, while the
 * content colours stay the same for both variants.
 */
package com.norravan.softphone.core_ui.views.clickables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.resolvedCornerRadius
import com.norravan.softphone.core_ui.constants.resolvedHeight
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.onBackgroundThemeRippleConfig

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * A non-null customShape replaces the rounded shape entirely, so the size's corner radius is then
 * ignored, while height and padding still follow buttonSize.
 */
@Composable
fun DefaultButton(
    modifier: Modifier = Modifier,
    buttonSize: ButtonSizes = ButtonSizes.PRIMARY,
    customShape: Shape? = null,
    enabled: Boolean = true,
    secondaryButton: Boolean = false,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // Drop the minimum touch target so the button keeps its own height
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentSize provides 0.dp,
        LocalRippleConfiguration provides onBackgroundThemeRippleConfig()
    ) {
        // Only horizontal padding is passed, so vertical padding is zero and the fixed height from
        // buttonSize alone sets the button's vertical size.
        Button(
            onClick = onClick,
            modifier = modifier.height(buttonSize.resolvedHeight()),
            enabled = enabled,
            shape = customShape ?: RoundedCornerShape(buttonSize.resolvedCornerRadius()),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (secondaryButton)
                    Theme.colors.buttonFilledSecondaryContainerColor
                else Theme.colors.buttonFilledContainerColor,
                contentColor = Theme.colors.buttonFilledContentColor,
                disabledContainerColor = if (secondaryButton)
                    Theme.colors.buttonFilledDisabledSecondaryContainerColor
                else Theme.colors.buttonFilledDisabledContainerColor,
                disabledContentColor = Theme.colors.buttonFilledDisabledContentColor
            ),
            contentPadding = PaddingValues(horizontal = buttonSize.horizontalPadding),
            content = content,
        )
    }
}

/**
 * Sample label for the preview, with its colour fixed to white rather than taken from the button's
 * content colour.
 */
@Composable
private fun MockContent() {
    Text("\u041e\u0431\u044b\u0447\u043d\u0430\u044f \u043a\u043d\u043e\u043f\u043a\u0430", color = Color.White)
}

/**
 * Shows the default case: PRIMARY size, primary container colours and the enabled state.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDefaultButton() {
    DefaultButton(enabled = true, onClick = {}) {
        MockContent()
    }
}
