/*
 * Draws an outlined Material 3 button. Its height, corner radius, horizontal padding, colors and
 * border come from a ButtonSizes value and the theme's colors. The isSecondary flag switches to a
 * second set of colors and replaces the size's height and padding with fixed values. The size's
 * corner radius is kept either way. Two previews render both variants with a sample text label.
 */
package com.norravan.softphone.core_ui.views.clickables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.resolvedCornerRadius
import com.norravan.softphone.core_ui.theme.Theme
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun DefaultOutlineButton(
    modifier: Modifier = Modifier,
    buttonSize: ButtonSizes = ButtonSizes.PRIMARY,
    enabled: Boolean = true,
    isSecondary: Boolean = false,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // Providing 0.dp for the minimum interactive size stops Material 3 from padding the button out
    // to its default touch target, so the height modifier below sets the actual size.
    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
        OutlinedButton(
            onClick = onClick,
            modifier = modifier
                .height(
                    if (isSecondary) {
                        // A secondary button always gets 48dp, whatever buttonSize says.
                        48.dp
                    } else {
                        buttonSize.height
                    }
                ),
            enabled = enabled,
            shape = RoundedCornerShape(buttonSize.resolvedCornerRadius()),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = if (isSecondary) {
                    Theme.colors.buttonOutlineSecondaryContentColor
                } else {
                    Theme.colors.buttonOutlineContentColor
                },
                disabledContentColor = Theme.colors.buttonOutlineDisabledContentColor
            ),
            border = BorderStroke(
                1.dp, if (isSecondary) {
                    // The secondary border does not change when disabled. A primary button
                    // switches to the disabled border color when enabled is false. Content color
                    // uses the same disabled color in both cases.
                    Theme.colors.buttonOutlineSecondaryBorderColor
                } else {
                    if (enabled) {
                        Theme.colors.buttonOutlineBorderColor
                    } else {
                        Theme.colors.buttonOutlineDisabledBorderColor
                    }
                }
            ),
            contentPadding = PaddingValues(
                horizontal = if (isSecondary) {
                    // Only horizontal padding is set, so vertical content padding is zero.
                    16.dp
                } else {
                    buttonSize.horizontalPadding
                }
            ),
            content = content
        )
    }
}

/**
 * A sample label shared by both previews.
 */
@Composable
private fun MockContent() {
    Text("Аутлайн кнопка")
}

@Composable
@Preview(showBackground = true)
fun PreviewDefaultOutlineButton() {
    // The SECONDARY size with isSecondary false shows that size's own height and padding with
    // primary colors.
    DefaultOutlineButton(
        buttonSize = ButtonSizes.SECONDARY,
        enabled = true,
        isSecondary = false,
        onClick = remember { {} },
        content = { MockContent() }
    )
}

@Composable
@Preview(showBackground = true)
fun PreviewDefaultOutlineButtonSecondary() {
    // The same size with isSecondary true: height becomes 48dp and padding 16dp. Only the corner
    // radius still comes from SECONDARY.
    DefaultOutlineButton(
        buttonSize = ButtonSizes.SECONDARY,
        enabled = true,
        isSecondary = true,
        onClick = remember { {} },
        content = { MockContent() }
    )
}
