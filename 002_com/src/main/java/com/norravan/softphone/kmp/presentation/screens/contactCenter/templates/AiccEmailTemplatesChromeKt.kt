/*
 * Provides two composables for the contact-center email template screens: an editable multiline
 * body field whose border and fill follow its error and focus state, and a toast host that shows a
 * saved or deleted message. The caller owns the field's text through value and onValueChange; the
 * field itself keeps only its focus state. The toast host calls onDismiss after a fixed delay, and
 * the caller is expected to clear the toast then. The caller's serial number lets it restart that
 * timer.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitTextTertiary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_templates_deleted
import torbeto.composeapp.generated.resources.aicc_templates_saved
import org.jetbrains.compose.resources.stringResource

/**
 * The minimum and maximum line counts are passed to BasicTextField, so the body starts 8 lines
 * tall and grows with its content up to 16.
 */
private const val BODY_MIN_LINES = 8

private const val BODY_MAX_LINES = 16

private const val BODY_BORDER_DP = 1

/**
 * These padding values are also used for the toast's text, so changing them affects both
 * composables.
 */
private const val BODY_H_PADDING_DP = 16

private const val BODY_V_PADDING_DP = 12

/**
 * This is the delay before onDismiss runs, in milliseconds (about 5.6 seconds).
 */
private const val TOAST_MILLIS = 5_555L

private const val TOAST_RADIUS_DP = 12

private const val TOAST_ELEVATION_DP = 6

/** Multiline template body with a label above it and a placeholder while empty. */
@Composable
fun AiccTemplateBodyField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    errorText: String?,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    // This state is only updated by onFocusChanged below and only affects the border colour.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    // The branches are checked in order, so an error takes priority over focus: a focused field
    // with non-null errorText still gets the error border.
    val border =
        when {
            errorText != null -> colors.accentErrorPrimary
            focused -> colors.accentActivePrimaryForeground
            else -> colors.basicBorderPrimary
        }
    // A disabled field dims both the label and the typed text.
    val textColor =
        if (enabled) colors.basicTextPrimary else colors.basicTextSecondary
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        // The label is removed from semantics because the text field already exposes it as its
        // contentDescription, which stops screen readers from announcing it twice.
        Text(
            text = label,
            style = TypographyTokens.ds14Regular.toTextStyle(),
            color = textColor,
            modifier = Modifier
                .clearAndSetSemantics {}
                .padding(bottom = 8.dp),
        )
        // The order of these modifiers matters. Clipping comes before the background so the fill
        // follows the rounded corners, and padding comes last so the content is inset inside the
        // border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(
                    if (errorText != null) {
                        colors.accentErrorSecondary
                    } else {
                        Color.Transparent
                    },
                )
                .border(BODY_BORDER_DP.dp, border, shape)
                .padding(horizontal = BODY_H_PADDING_DP.dp, vertical = BODY_V_PADDING_DP.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The placeholder sits under the text field in the same Box. Both use TopStart
            // alignment and ds16Regular, so the placeholder lines up with where typed text begins.
            if (value.isEmpty()) {
                Text(
                    text = label,
                    style = TypographyTokens.ds16Regular.toTextStyle(),
                    color = SuperAppTheme.kitTextTertiary,
                )
            }
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                enabled = enabled,
                singleLine = false,
                maxLines = BODY_MAX_LINES,
                minLines = BODY_MIN_LINES,
                textStyle = TypographyTokens.ds16Regular.toTextStyle().copy(color = textColor),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                ),
                cursorBrush = SolidColor(colors.accentActivePrimaryForeground),
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { focused = it.isFocused }
                    .semantics {
                        // error marks the field as invalid for accessibility and attaches the
                        // message; when errorText is null, nothing is added.
                        contentDescription = label
                        errorText?.let { error(it) }
                    },
            )
        }
    }
}

/** Transient success / delete confirmation, dismissed after [TOAST_MILLIS]. */
@Composable
fun AiccTemplatesToastHost(
    toast: AiccTemplatesToast?,
    serial: Int,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The effect is keyed on both serial and toast, so a new serial restarts the timer even when
    // the same toast kind is shown again. Changing the toast cancels the pending delay, and a null
    // toast starts no timer.
    LaunchedEffect(serial, toast) {
        if (toast != null) {
            delay(TOAST_MILLIS)
            onDismiss()
        }
    }
    // The early return comes after LaunchedEffect, so the effect stays in the composition while no
    // toast is shown.
    if (toast == null) return
    val colors = SuperAppTheme.colors
    val message =
        when (toast) {
            // This when has no else branch, so adding a toast kind requires a message here.
            AiccTemplatesToast.SAVED -> stringResource(Res.string.aicc_templates_saved)
            AiccTemplatesToast.DELETED -> stringResource(Res.string.aicc_templates_deleted)
        }
    // The polite live region makes accessibility services announce the message when it appears.
    // The swapped text and background colours make it stand out from the screen.
    Surface(
        modifier = modifier.semantics { liveRegion = LiveRegionMode.Polite },
        color = colors.basicTextPrimary,
        shape = RoundedCornerShape(TOAST_RADIUS_DP.dp),
        tonalElevation = 0.dp,
        shadowElevation = TOAST_ELEVATION_DP.dp,
    ) {
        Text(
            text = message,
            color = colors.basicBackgroundPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
            modifier = Modifier.padding(
                horizontal = BODY_H_PADDING_DP.dp,
                vertical = BODY_V_PADDING_DP.dp,
            ),
        )
    }
}
