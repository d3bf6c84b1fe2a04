/*
 * Collects a one-time code of digits and draws it as a row of cells. One BasicTextField takes the
 * keyboard input, and its decoration box draws one cell per digit. Typed text is cleaned and
 * passed to the caller, and the cells redraw from the caller's `value`, so the caller must store
 * what it receives for the cells to fill. Focus comes from a shared interaction source and decides
 * which cell gets the brand frame. A keyed effect handles the error state: it vibrates, waits,
 * then clears the code through the newest callback.
 */
package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.delay

/** How long a wrong code stays on the red cells before it is erased. */
private const val ERROR_CLEAR_MS = 700L

/**
 * One-time code in [digitCount] cells; only digits are taken, up to the count. A full code is
 * handed to [onComplete]. [isError] reddens the cells, ticks the haptic and erases the code after
 * 700ms. Six cells are narrower with a smaller gap, so the row keeps the height of four.
 * [isSecret] shows dots instead of digits.
 */
@Composable
fun OtpInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    digitCount: Int = 4,
    isError: Boolean = false,
    isSecret: Boolean = false,
    autoFocus: Boolean = true,
    onComplete: (String) -> Unit = {},
) {
    // The text field reports focus changes to this source. `focused` then decides whether any cell
    // gets the active frame; an unfocused field highlights no cell.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // The requester is attached through the field's modifier below, so requesting focus on it
    // focuses the hidden text field and raises the number keyboard.
    val requester = remember { FocusRequester() }
    val haptic = LocalHapticFeedback.current
    // The error effect suspends for 700ms. Reading the callback through updated state means it
    // clears through the latest `onValueChange`, not one captured when the effect started.
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    if (autoFocus) {
        // Keyed on Unit, so focus is requested once per entry into composition, not on every
        // recomposition. runCatching swallows any exception the request throws, so a failed focus
        // request leaves the field unfocused instead of failing composition.
        LaunchedEffect(Unit) { runCatching { requester.requestFocus() } }
    }
    // Restarts whenever `isError` changes. If it turns false within the 700ms, the running
    // coroutine is cancelled and the code is not cleared. A later true starts a new haptic tick
    // and a new wait.
    LaunchedEffect(isError) {
        if (isError) {
            haptic.performHapticFeedback(HapticFeedbackType.Reject)
            delay(ERROR_CLEAR_MS)
            currentOnValueChange("")
        }
    }
    // For five or more cells, the cells are 44dp wide with an 8dp gap. Six cells take 6×44 + 5×8 =
    // 304dp, against 4×56 + 3×12 = 260dp for four cells. The cell height stays 56dp either way.
    val cellWidth = if (digitCount > 4) 44.dp else 56.dp
    val gap = if (digitCount > 4) 8.dp else 12.dp
    // The input lambda keeps digits only and cuts the result to `digitCount`. A paste of "12-34
    // 56" into four cells gives "1234" and calls `onComplete("1234")`. `onComplete` runs on every
    // change that leaves the code full, so a key pressed on a full code calls it again with the
    // same code.
    BasicTextField(
        value = value,
        onValueChange = { typed ->
            val code = typed.filter { it.isDigit() }.take(digitCount)
            onValueChange(code)
            if (code.length == digitCount) onComplete(code)
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        interactionSource = interaction,
        modifier = modifier.focusRequester(requester),
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(gap)) {
                // Each cell reads its own character from `value`. getOrNull returns null past the
                // end of the code, which leaves that cell blank.
                repeat(digitCount) { index ->
                    val char = value.getOrNull(index)
                    // The active cell is the next one to fill, capped at the last cell. With 4
                    // cells and "12", index 2 is framed. With "1234", the length 4 is capped to 3,
                    // so the last cell stays framed while the code is full.
                    val active = focused && index == value.length.coerceAtMost(digitCount - 1)
                    // The error frame takes priority over the active frame, so during the 700ms
                    // every cell is red, including the focused one.
                    val frame = when {
                        isError -> SuperAppTheme.colors.textFieldErrorBorder
                        active -> SuperAppTheme.elementBrand
                        else -> SuperAppTheme.kitBorderDefault
                    }
                    Box(
                        modifier = Modifier
                            .width(cellWidth)
                            .height(56.dp)
                            .background(
                                if (isError) SuperAppTheme.colors.textFieldErrorContainer else SuperAppTheme.colors.textFieldContainer,
                                RoundedCornerShape(12.dp),
                            )
                            .border(BorderStroke(1.dp, frame), RoundedCornerShape(12.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Empty cells draw no text. In secret mode, every filled cell shows the
                        // same dot, so only the count of digits is visible.
                        if (char != null) {
                            Text(
                                text = if (isSecret) "•" else char.toString(),
                                style = TypographyTokens.ds24Semibold.toTextStyle(),
                                color = SuperAppTheme.colors.textPrimary,
                            )
                        }
                    }
                }
            }
        },
    )
}
