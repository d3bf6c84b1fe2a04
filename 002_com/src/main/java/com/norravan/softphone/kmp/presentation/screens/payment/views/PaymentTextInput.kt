/*
 * Renders a single-line numeric input for a payment amount, keeping its own text and error flag in
 * state. Each edit is filtered to digits only and at most five characters, then checked against an
 * allowed range. The result goes to the caller through onChangeValue and is also stored locally.
 * Border and text colours come from the focus and error states, and focus takes priority. A
 * placeholder is drawn inside the decoration box while the field is empty.
 */
package com.norravan.softphone.kmp.presentation.screens.payment.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.isDigitsOnly

import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Five digits is at most 99999, so the later toInt call cannot overflow Int.
 */
private const val MAX_LENGTH_AMOUNT = 5
/**
 * Used only as the placeholder text shown while the field is empty; validation uses its own bounds
 * in isValidAmount.
 */
private const val MIN_AMOUNT = "100"

@Composable
private fun getTextSelectionColors() = TextSelectionColors(
    handleColor = Theme.colors.inputHandleColor,
    backgroundColor = Theme.colors.inputSelectionColor,
)

@Composable
fun PaymentTextInput(
    modifier: Modifier = Modifier,
    value: String,
    onChangeValue: (String, isError: Boolean) -> Unit,
    enabled: Boolean = true,
) {
    // Seeded from value on first composition only, because remember has no key; later changes to
    // value do not reset the text.
    var text by remember { mutableStateOf(value) }
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Starts false, so an untouched empty field shows no error colouring.
    var isError by rememberSaveable { mutableStateOf(false) }

    CompositionLocalProvider(LocalTextSelectionColors provides getTextSelectionColors()) {
        BasicTextField(
            value = text,
            onValueChange = remember(onChangeValue, isError) {
                {
                    // Only digit input up to the maximum length is accepted
                    if (it.length <= MAX_LENGTH_AMOUNT && it.isDigitsOnly()) {
                        text = it
                        // The caller gets the same flag that is stored in isError just after, so
                        // both always agree for a given input.
                        onChangeValue(it, !isValidAmount(it))
                        isError = !isValidAmount(it)
                    }
                }
            },
            modifier = modifier
                .border(
                    BorderStroke(
                        width = 1.dp,
                        color = getBorderColor(isFocused, isError),
                    ),
                    RoundedCornerShape(8.dp)
                ),
            textStyle = TextStyle(
                color = getTextColor(isFocused, isError),
                fontSize = 16.sp,
                fontStyle = Theme.typography.regular14.fontStyle,
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            enabled = enabled,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(Theme.colors.primaryTextColor),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Checks the local text, not value, so the placeholder disappears as soon as
                    // the first digit is accepted.
                    if (text.isEmpty()) {
                        Text(
                            MIN_AMOUNT,
                            color = Theme.colors.secondaryTextColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.regular16
                        )
                    }
                    innerTextField()
                }
            },
        )
    }
}

/**
 * Accepts 10 to 15000 inclusive. For example, "9" is invalid, "15000" is valid and "15001" is
 * invalid.
 */
private fun isValidAmount(amount: String): Boolean {
    // Empty text counts as invalid, so clearing the field reports an error instead of calling
    // toInt on "".
    if (amount.isEmpty()) return false
    // Input here has already passed the digit and length filter, which keeps the parse within Int
    // range.
    val amountInt = amount.toInt()
    return amountInt in 10..<15001
}


@Preview(showBackground = true)
@Composable
fun PreviewDefaultTextInput() {
    // An empty value renders the placeholder with the default border.
    PaymentTextInput(
        value = "",
        onChangeValue = { amount, error -> },
    )
}

@Composable
private fun getBorderColor(isFocused: Boolean, isError: Boolean): Color {
    // Focus is checked first, so an invalid amount shows the error border only after the field
    // loses focus.
    return if (isFocused) {
        Theme.colors.inputBorderFocusColor
    } else if (isError) {
        Theme.colors.inputBorderErrorColor
    } else {
        Theme.colors.inputBorderColor
    }
}

@Composable
private fun getTextColor(isFocused: Boolean, isError: Boolean): Color {
    // Mirrors getBorderColor: while focused, the text keeps the primary colour even when the
    // amount is invalid.
    return if (isFocused) {
        Theme.colors.primaryTextColor
    } else if (isError) {
        Theme.colors.errorAccentColor
    } else {
        Theme.colors.primaryTextColor
    }
}
