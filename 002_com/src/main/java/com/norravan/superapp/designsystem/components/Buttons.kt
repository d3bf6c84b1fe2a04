/*
 * The button kit. ButtonTone selects the brand or danger colour through toneColor. ButtonPrimary
 * and ButtonSecondary are the current styles. PrimaryButton forwards to ButtonPrimary,
 * SecondaryButton is a separate outlined implementation, and the text button and link share one
 * body. Every label goes through ButtonLabel, so button text is always one ellipsized line in the
 * same style. Loading works by swapping the content for a Spinner while the click lambda drops the
 * tap.
 */
package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Role of a button: Accent for the usual action, Cancel for a destructive one (a role, not an error). */
enum class ButtonTone {
    Accent,
    Cancel,
}

/**
 * It is composable because it reads the theme. Cancel gives the danger colour, and every other
 * tone gives the brand colour.
 */
@Composable
private fun toneColor(tone: ButtonTone): Color =
    if (tone == ButtonTone.Cancel) SuperAppTheme.colors.danger else SuperAppTheme.elementBrand

/**
 * Filled capsule, 48dp high. While [loading] the label gives way to a spinner and clicks are
 * ignored; a disabled button keeps its shape in the disabled colours.
 */
@Composable
fun ButtonPrimary(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    tone: ButtonTone = ButtonTone.Accent,
) {
    val colors = SuperAppTheme.colors
    // Loading does not disable the button. It keeps its enabled colours and ripple, and this
    // lambda just drops the click.
    Button(
        onClick = { if (!loading) onClick() },
        modifier = modifier.height(48.dp),
        enabled = enabled,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = toneColor(tone),
            contentColor = colors.buttonPrimaryContent,
            disabledContainerColor = colors.buttonPrimaryDisabledContainer,
            disabledContentColor = colors.buttonPrimaryDisabledContent,
        ),
        contentPadding = PaddingValues(horizontal = 24.dp),
    ) {
        // The spinner is 20dp with a 2dp stroke in the content colour, so the button height does
        // not change while loading.
        if (loading) {
            Spinner(modifier = Modifier.size(20.dp), color = colors.buttonPrimaryContent, strokeWidth = 2.dp)
        } else {
            ButtonLabel(text)
        }
    }
}

/**
 * Outlined capsule, 48dp high. Disabled dims only the label, the frame stays. [leadingIcon] sits
 * before the label in its own colours (a brand mark is not recoloured).
 */
@Composable
fun ButtonSecondary(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    tone: ButtonTone = ButtonTone.Accent,
    leadingIcon: (@Composable () -> Unit)? = null,
) {
    val color = toneColor(tone)
    // The border does not depend on enabled: it is the danger colour for Cancel and the kit
    // default border for Accent.
    OutlinedButton(
        onClick = { if (!loading) onClick() },
        modifier = modifier.height(48.dp),
        enabled = enabled,
        shape = CircleShape,
        border = BorderStroke(1.dp, if (tone == ButtonTone.Cancel) color else SuperAppTheme.kitBorderDefault),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = color,
            disabledContentColor = SuperAppTheme.colors.buttonPrimaryDisabledContent,
        ),
        contentPadding = PaddingValues(horizontal = 24.dp),
    ) {
        if (loading) {
            Spinner(modifier = Modifier.size(20.dp), color = color, strokeWidth = 2.dp)
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The leading content gets the 8dp gap and vertical centring of the row.
                leadingIcon?.invoke()
                ButtonLabel(text)
            }
        }
    }
}

/** Older filled button: the same as [ButtonPrimary] with the accent tone. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
) {
    // isLoading is mapped to loading, and the tone stays at its Accent default.
    ButtonPrimary(text = text, onClick = onClick, modifier = modifier, enabled = enabled, loading = isLoading)
}

/**
 * Older outlined button. [compact] drops the height to 36dp; [contentColor] overrides the label
 * colour (e.g. danger). [icon] sits before the label, or after it with [iconTrailing].
 */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    compact: Boolean = false,
    contentColor: Color = SuperAppTheme.elementBrand,
    icon: ImageVector? = null,
    iconTrailing: Boolean = false,
) {
    // Only contentColor is set, so disabled colours come from the outlined button defaults, and
    // the border is the kit default whatever contentColor is.
    OutlinedButton(
        onClick = { if (!loading) onClick() },
        modifier = modifier.height(if (compact) 36.dp else 48.dp),
        enabled = enabled,
        shape = CircleShape,
        border = BorderStroke(1.dp, SuperAppTheme.kitBorderDefault),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = contentColor),
        contentPadding = PaddingValues(horizontal = if (compact) 16.dp else 24.dp),
    ) {
        // Loading wins over the icon. The icon row is used only when not loading.
        if (loading) {
            Spinner(modifier = Modifier.size(20.dp), color = contentColor, strokeWidth = 2.dp)
        } else if (icon != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The 20dp icon has no description and is drawn on one side only: before the label
                // unless iconTrailing is set.
                if (!iconTrailing) Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp))
                ButtonLabel(text)
                if (iconTrailing) Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp))
            }
        } else {
            ButtonLabel(text)
        }
    }
}

/** Text-only action in the brand colour. */
@Composable
fun TextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The fully qualified name is needed because this function has the same name. An unqualified
    // call would resolve to this TextButton and call itself.
    androidx.compose.material3.TextButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 40.dp),
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(contentColor = SuperAppTheme.colors.buttonTextAccent),
    ) {
        ButtonLabel(text)
    }
}

/** A text link in the brand colour. */
@Composable
fun KitTextLink(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Delegates to TextButton above, so the link has its 40dp minimum height and accent colour.
    TextButton(text = text, onClick = onClick, modifier = modifier)
}

@Composable
private fun ButtonLabel(text: String) {
    // No colour is set, so the label uses the enclosing button's content colour, including its
    // disabled colour.
    Text(
        text = text,
        style = TypographyTokens.ds16Medium.toTextStyle(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
