/*
 * Renders a code-entry form with a 59-second countdown that holds back a retry button. The entered
 * code goes straight to onDone, and error only changes how the input looks. Flipping resetTimer is
 * the one restart signal: it rekeys the saved deadline, the derived seconds counter and the
 * countdown effect together, so all three restart as one. The button appears only when the counter
 * reaches zero, and pressing it restarts the countdown before invoking callback.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.extensions.restrictContentWidth
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultOtpTextInput
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.kmp.presentation.screens.profileNew.utils.timerStringConverter
import com.norravan.softphone.kmp.utils.currentTimeMillis
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.profile_screen_update_phone_number_password_call_text
import torbeto.composeapp.generated.resources.profile_screen_update_phone_number_text
import org.jetbrains.compose.resources.stringResource

/**
 * Countdown length in milliseconds; 59 * 1000 is 59000, shown as 59 seconds.
 */
private const val TIMER_VALUE = 59 * 1000

@Composable
fun UpdatePhoneNumber(
    error: Boolean,
    onDone: (data: String) -> Unit,
    callback: () -> Unit
) {
    // The Boolean value itself carries no meaning; only the flip matters, because it changes the
    // key of the remember calls and the LaunchedEffect below.
    var resetTimer by remember { mutableStateOf(false) }
    // Keeps an absolute deadline rather than a count, and saves it so the countdown survives
    // recreation; each flip of resetTimer takes a new deadline 59000 ms ahead of now.
    var endTime by rememberSaveable(resetTimer) { mutableLongStateOf(TIMER_VALUE + currentTimeMillis()) }
    // Whole seconds left until endTime, clamped at zero. Integer division truncates, so 59000 ms
    // gives 59 and 999 ms gives 0. Because it is derived from the saved deadline, a screen
    // recreated 20 s into the countdown starts at 39.
    var timerValue by remember(resetTimer) { mutableLongStateOf(if ((endTime - currentTimeMillis()) / 1000 <= 0) 0 else (endTime - currentTimeMillis()) / 1000) }

    // Counts the remaining seconds down to zero; restarts whenever the timer is reset
    LaunchedEffect(resetTimer) {
        // Each step is a fixed one-second delay, so the counter ticks down from its value at
        // launch without rereading the clock. A starting value of 0 skips the loop entirely.
        while (timerValue >= 1) {
            delay(1.toDuration(DurationUnit.SECONDS))
            timerValue--
        }
    }

    Box(
        modifier = Modifier
            .restrictContentWidth()
            .background(Theme.colors.primaryBackgroundColor)
            .padding(horizontal = Defaults.primaryScreenHorizontalPadding),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(Res.string.profile_screen_update_phone_number_text),
                color = Theme.colors.primaryTextColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.regular14,
            )

            DefaultSpacer(
                dp = Theme.spacers.x10
            )

            Box(
                modifier = Modifier.padding(horizontal = Defaults.tertiaryScreenHorizontalPadding),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Four cells; the finished code string is passed unchanged to onDone, and
                    // error only marks the cells as wrong.
                    DefaultOtpTextInput(
                        numberOfCeil = 4,
                        onDone = onDone,
                        isError = error
                    )

                    DefaultSpacer(
                        dp = Theme.spacers.x5
                    )

                    // Compared as a Long because timerValue is Long state. Each decrement
                    // recomposes this branch, and the button replaces the countdown text only at
                    // exactly zero.
                    if (timerValue == 0L) {
                        // On click, resetTimer flips first, which takes a fresh 59-second deadline
                        // and swaps the button back to countdown text on the next recomposition.
                        // Then callback runs.
                        DefaultButton(
                            modifier = Modifier.fillMaxWidth(),
                            onClick = {
                                resetTimer = !resetTimer
                                callback()
                            }
                        ) {
                            Text(
                                text = stringResource(Res.string.profile_screen_update_phone_number_password_call_text),
                                color = Theme.colors.buttonTextColor,
                                textAlign = TextAlign.Start,
                                style = Theme.typography.regular12
                            )
                        }
                    } else {
                        // Shows the same label followed by the remaining seconds, formatted by
                        // timerStringConverter. It is redrawn on every tick because timerValue is
                        // state.
                        Text(
                            text = stringResource(Res.string.profile_screen_update_phone_number_password_call_text) + " ${
                                timerStringConverter(
                                    timerValue
                                )
                            }",
                            color = Theme.colors.secondaryTextColor,
                            textAlign = TextAlign.Center,
                            style = Theme.typography.regular14,
                        )
                    }
                }
            }
        }
    }
}
