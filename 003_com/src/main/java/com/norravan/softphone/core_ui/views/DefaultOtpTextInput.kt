/*
 * Runs a digits-only one-time-code entry: one hidden BasicTextField holds the whole code string,
 * and its decorationBox draws one 48 dp cell per digit, with an optional dash separator. Edits
 * pass through a length and digit filter into `code`. When `code` reaches numberOfCeil, the
 * keyboard hides and onDone receives it. When isError changes after the first composition, two
 * haptic pulses fire and the row shakes through an Animatable that drives its x offset. Cell
 * colours come from getBorderColor and getBackgroundColor, which weigh secondary mode, focus,
 * error and whether the code is complete.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.isDigitsOnly
import kotlinx.coroutines.delay
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun DefaultOtpTextInput(
    numberOfCeil: Int,
    secondary: Boolean = false,
    separatorAfterIndex: Int? = null,
    isError: Boolean,
    onDone: (String) -> Unit
) {
    var code by remember { mutableStateOf("") }
    val shakeState = remember { Animatable(0f) }
    // Keyed on isError, so each new value from the caller resets it. Typing while the code is
    // short clears it locally, so the red styling goes away even while the caller still passes
    // true.
    var error by remember(isError) { mutableStateOf(isError) }
    // Keeps the error feedback from firing on the first composition
    var saveInitiated by remember { mutableStateOf(false) }
    val haptic = LocalHapticFeedback.current
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val isFocused by interactionSource.collectIsFocusedAsState()
    val hasSeparator: Boolean = separatorAfterIndex != null

    // Restarts only when isError changes. A caller that passes true twice in a row gets no second
    // shake.
    LaunchedEffect(isError) {
        if (saveInitiated && error) {
            repeat(2) {
                delay(100)
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            }
            // The very stiff spring makes each swing short, so the eleven swings read as one quick
            // shake.
            val dampTiming = spring<Float>(stiffness = 70000f)
            val shakeError = 1f
            // Even indices move to +1 and odd indices to -1: indices 0 to 10 give six moves right
            // and five left. Each animateTo suspends until it finishes, so the swings run in
            // sequence before the return to 0 below. The offset reads the value as dp, so the
            // amplitude is 1 dp.
            repeat(11) { index ->
                when (index % 2 == 0) {
                    true -> shakeState.animateTo(shakeError, dampTiming)
                    else -> shakeState.animateTo(-shakeError, dampTiming)
                }
            }
            shakeState.animateTo(0f)
        }
    }
    LaunchedEffect(null) {
        saveInitiated = true
    }
    // The key never changes, so focus is requested once, after a 300 ms wait.
    LaunchedEffect(focusRequester) {
        delay(300)
        focusRequester.requestFocus()
    }
    // Fires on every change of `code`. Deleting a digit and typing it again at full length calls
    // onDone again.
    LaunchedEffect(code) {
        if (code.length == numberOfCeil) {
            keyboardController?.hide()
            onDone(code)
        }
    }

    BasicTextField(
        value = code,
        onValueChange = {
            if (it.length <= numberOfCeil) {
                if (it.isDigitsOnly()) {
                    code = it
                    // The error is cleared only while the code is short, so a completed code keeps
                    // whatever error state it had.
                    if (code.length < numberOfCeil) error = false
                }
            }
        },
        modifier = Modifier.focusRequester(focusRequester = focusRequester),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        interactionSource = interactionSource,
        decorationBox = {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = when (hasSeparator) {
                    true -> Alignment.Center
                    else -> Alignment.CenterStart
                }
            ) {
                Row(
                    modifier = Modifier
                        .then(
                            when (hasSeparator) {
                                true -> Modifier
                                else -> Modifier.fillMaxWidth()
                            }
                        )
                        .offset(
                            x = shakeState.value.dp, y = 0.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = when (hasSeparator) {
                        // Cells are spaced 8 dp apart when a separator is present. Otherwise they
                        // spread evenly across the full width.
                        true -> Arrangement.spacedBy(8.dp)
                        else -> Arrangement.SpaceBetween
                    }
                ) {
                    repeat(numberOfCeil) { index ->
                        if (separatorAfterIndex != null && index == separatorAfterIndex + 1) {
                            Text(
                                text = "-",
                                style = Theme.typography.regular20,
                                color = Theme.colors.onPrimaryTextColor,
                                textAlign = TextAlign.Center,
                            )
                        }
                        // Only the cell where the next digit will land is highlighted, and only
                        // while focused. A full code matches no index, so no cell is highlighted.
                        val hasToDrawBorder = code.length == index && isFocused
                        val number = when {
                            index >= code.length -> ""
                            else -> code[index].toString()
                        }
                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .background(
                                    color = getBackgroundColor(
                                        secondary = secondary,
                                        numberOfCeil = numberOfCeil,
                                        error = error,
                                        code = code,
                                        isFocused = hasToDrawBorder,
                                    ),
                                    shape = RoundedCornerShape(Defaults.primaryShape)
                                )
                                .border(
                                    width = 1.dp,
                                    color = getBorderColor(
                                        secondary = secondary,
                                        numberOfCeil = numberOfCeil,
                                        error = error,
                                        code = code,
                                        isFocused = hasToDrawBorder,
                                    ),
                                    shape = RoundedCornerShape(Defaults.primaryShape)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = number,
                                style = Theme.typography.regular20,
                                color = if (error) Theme.colors.errorAccentColor
                                else Theme.colors.primaryTextColor,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        }
    )
}

@Composable
@Preview(
    showBackground = true
)
/**
 * Shows four empty cells in the default, non-secondary style with no error.
 */
fun PreviewDefaultOtpTextInput() {
    DefaultOtpTextInput(
        numberOfCeil = 4,
        isError = false,
        onDone = { },
    )
}

/**
 * The first matching branch wins. In secondary mode, focus beats error. Error colours apply only
 * when the code is full. Example: not secondary, error true, three of four digits, and the next
 * cell focused gives the focus colour, because the error branch needs a full code.
 */
@Composable
private fun getBorderColor(
    secondary: Boolean,
    isFocused: Boolean,
    error: Boolean,
    code: String,
    numberOfCeil: Int,
): Color {
    return when {
        secondary && isFocused -> Theme.colors.otpSecondaryInputBorderFocusColor
        secondary
                && error
                && code.length == numberOfCeil -> Theme.colors.otpSecondaryInputBorderErrorColor
        error
                && code.length == numberOfCeil -> Theme.colors.otpInputBorderErrorColor
        secondary -> Theme.colors.otpSecondaryInputBorderColor
        isFocused -> Theme.colors.otpInputBorderFocusColor
        else -> Theme.colors.otpInputBorderColor
    }
}

/**
 * Outside secondary mode the background is always primaryBackgroundColor. In secondary mode the
 * focus colour beats the error colour, and the error colour needs a full code.
 */
@Composable
private fun getBackgroundColor(
    secondary: Boolean,
    isFocused: Boolean,
    error: Boolean,
    code: String,
    numberOfCeil: Int,
): Color {
    return when {
        secondary && isFocused -> Theme.colors.otpSecondaryInputBackgroundFocusColor
        secondary
                && error
                && code.length == numberOfCeil -> Theme.colors.otpSecondaryInputBackgroundErrorColor
        else -> Theme.colors.primaryBackgroundColor
    }
}
