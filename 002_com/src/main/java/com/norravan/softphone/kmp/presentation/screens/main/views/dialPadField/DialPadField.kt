/*
 * Shows the dialed number with the add-to-contact and delete buttons, and under it the number's
 * region, type and SIP price. Callbacks send deletes, add-to-contact, long-press paste and desktop
 * typing back to the caller. DialPadField formats numberB off the main thread for display. While
 * the screen is resumed, it asks DialPadFieldVM for the region, type and price after a pause in
 * typing and reads the answers from the view model's state. DialPadFieldView holds only an
 * editable copy of the number and a scroll state, and takes its text and icon sizes from
 * LocalLayoutConfiguration. A numberB with dialing control characters skips formatting and every
 * info field, and is shown exactly as typed.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.dialPadField

import kotlinx.coroutines.delay
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.runtime.snapshotFlow
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.kmp.presentation.screens.main.LocalLayoutConfiguration
import com.norravan.softphone.kmp.presentation.screens.views.dialPadField.DialPadFieldVMEvent
import com.norravan.softphone.kmp.utils.toFixed

import dev.carlsen.flagkit.FlagKit

import io.michaelrocks.libphonenumber.kotlin.PhoneNumberUtil.PhoneNumberType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.add_number
import torbeto.composeapp.generated.resources.cd_add_contact
import torbeto.composeapp.generated.resources.cd_country_flag
import torbeto.composeapp.generated.resources.cd_delete
import torbeto.composeapp.generated.resources.delete_number
import torbeto.composeapp.generated.resources.to_call
import torbeto.composeapp.generated.resources.type_fixed_line
import torbeto.composeapp.generated.resources.type_fixed_line_or_mobile
import torbeto.composeapp.generated.resources.type_mobile
import torbeto.composeapp.generated.resources.type_toll_free
import torbeto.composeapp.generated.resources.type_voip

/**
 * Stateful entry point. numberB is the number shown and looked up, and numberA is passed alongside
 * it to the lookup. The view model comes from Koin unless the caller supplies one.
 */
@Composable
fun DialPadField(
    numberA: String,
    numberB: String,
    onRemoveOne: () -> Unit,
    onRemoveAll: () -> Unit,
    onAddToContact: () -> Unit,
    onCopyPaste: (Offset) -> Unit,
    onSetNumberB: (String) -> Unit,
    viewModel: DialPadFieldVM = koinViewModel(),
) {
    val hapticFeedback = LocalHapticFeedback.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // Recomposes whenever the view model publishes a new region code, number type or price.
    val state by viewModel.state.collectAsState()
    // Saveable so the formatted text survives recreation. It starts empty, so the placeholder
    // shows until the first formatting pass writes a value.
    val formattedNumberB = rememberSaveable { mutableStateOf("") }
    // Worked out again on every recomposition. When true, the raw numberB is shown and the
    // formatter and all lookup results are bypassed.
    val hasDialingControls = PhoneNumberUtils.hasDialingControlCharacters(numberB)

    // Keyed on both numbers and the owner, so each keystroke disposes the old observer and its job
    // and registers a new one. A Lifecycle observer added while resumed at once receives ON_RESUME
    // to catch up. This restarts the lookup for every change to the number.
    DisposableEffect(lifecycleOwner, numberB, numberA) {
        // Local to one run of the effect and shared by the observer and onDispose, so cancelling
        // it never touches a later run's job.
        var observeJob: Job? = null
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Cancelled first so that at most one lookup is waiting per effect.
                    observeJob?.cancel()
                    // An invalid number sends ResetState instead of a lookup, so no lookup runs
                    // for a partial or malformed entry.
                    if (!PhoneNumberUtils.isValidPhoneNumber(numberB)) {
                        viewModel.obtainEvent(DialPadFieldVMEvent.ResetState)
                    } else {
                        // The job runs in the composition's scope, which outlives this effect.
                        // That is why onDispose and ON_PAUSE must cancel it by hand.
                        observeJob = coroutineScope.launch {
                            observeNumber(numberB, viewModel, numberA)
                        }
                    }
                }

                // A pending lookup is dropped while paused. The next ON_RESUME starts one again
                // for the same numbers.
                Lifecycle.Event.ON_PAUSE -> {
                    observeJob?.cancel()
                }

                else -> Unit
            }
        }

        // Registration must come after the observer is built. Adding it here may fire ON_RESUME
        // straight away.
        lifecycleOwner.lifecycle.addObserver(observer)

        // Runs when any key changes or the field leaves composition. Without it, old observers
        // would pile up on the lifecycle and their jobs could still send lookups for outdated
        // numbers.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            observeJob?.cancel()
        }
    }

    // Restarts on every numberB change, so the snapshotFlow of this plain parameter emits once per
    // run. mapLatest and collectLatest drop a pending format if a newer one starts. Formatting
    // runs on Dispatchers.Default, and the result is written back in the effect's own context.
    LaunchedEffect(numberB) {
        snapshotFlow { numberB }
            .mapLatest { formatDialNumber(numberB, it) }
            .flowOn(Dispatchers.Default)
            .collectLatest { formattedNumberB.value = it }
    }

    // With control characters present, the raw numberB is shown and the flag, type, country and
    // price are nulled so the info row stays blank. The region code doubles as the country name. A
    // long press on delete gets haptic feedback before onRemoveAll runs.
    DialPadFieldView(
        formattedNumberB = if (hasDialingControls) numberB else formattedNumberB.value,
        countryFlag = state.regionCode?.takeIf { !hasDialingControls }?.let { FlagKit.getFlag(it) },
        phoneNumberType = if (hasDialingControls) null else state.phoneNumberType,
        countryName = if (hasDialingControls) null else state.regionCode,
        price = if (hasDialingControls) null else state.price,
        onRemoveOne = onRemoveOne,
        onRemoveAll = {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            onRemoveAll()
        },
        onAddToContact = onAddToContact,
        onCopyPaste = onCopyPaste,
        numberB = numberB,
        onSetNumberB = onSetNumberB,
        onBlur = { focusManager.clearFocus() }
    )
}

/**
 * Stateless apart from editableNumber and the scroll state. It receives display values already
 * filtered by DialPadField, plus the raw numberB for the desktop text field.
 */
@Composable
private fun DialPadFieldView(
    formattedNumberB: String,
    countryFlag: ImageVector?,
    phoneNumberType: PhoneNumberType?,
    countryName: String?,
    price: Double?,
    onRemoveOne: () -> Unit,
    onRemoveAll: () -> Unit,
    onAddToContact: () -> Unit,
    onCopyPaste: (Offset) -> Unit,
    numberB: String,
    onSetNumberB: (String) -> Unit,
    onBlur: () -> Unit
) {
    val layoutConfig = LocalLayoutConfiguration.current
    val numberScrollState = rememberScrollState()
    // A local copy for the desktop text field, so typed text shows at once instead of waiting for
    // the caller to send back a new numberB.
    var editableNumber by remember { mutableStateOf(numberB) }

    // Pulls outside changes into the local copy, such as the delete button or dial-pad keys
    // changing numberB. It only writes when the values differ.
    LaunchedEffect(numberB) {
        if (editableNumber != numberB) {
            editableNumber = numberB
        }
    }

    // maxValue grows only after the longer text is measured, so it is a key. For example,
    // appending a digit that overflows the width re-runs this after layout and scrolls to the end,
    // keeping the newest digits visible.
    LaunchedEffect(formattedNumberB, numberScrollState.maxValue) {
        numberScrollState.scrollTo(numberScrollState.maxValue)
    }

    // Only these five types have a label. Any other type, or null, shows no type text.
    val numberLabel = when (phoneNumberType) {
        PhoneNumberType.FIXED_LINE -> Res.string.type_fixed_line
        PhoneNumberType.MOBILE -> Res.string.type_mobile
        PhoneNumberType.FIXED_LINE_OR_MOBILE -> Res.string.type_fixed_line_or_mobile
        PhoneNumberType.VOIP -> Res.string.type_voip
        PhoneNumberType.TOLL_FREE -> Res.string.type_toll_free
        else -> null
    }

    // Layout detection
    val isCompactLayout = !layoutConfig.isPortrait && !layoutConfig.isDesktop
    val isDesktopLayout = layoutConfig.isDesktop
    val isLargeDesktop = layoutConfig.isLargeDesktop
    val isExtraLargeDesktop = layoutConfig.isExtraLargeDesktop

    // Number text style — larger on desktop
    val numberTextStyle = when {
        // The first matching branch wins, so the desktop sizes are checked from largest to
        // smallest before the compact and default cases.
        isExtraLargeDesktop -> Theme.typography.regular24.copy(fontSize = 34.sp)
        isLargeDesktop -> Theme.typography.regular24.copy(fontSize = 30.sp)
        isDesktopLayout -> Theme.typography.regular24.copy(fontSize = 28.sp)
        isCompactLayout -> Theme.typography.regular16
        else -> Theme.typography.regular24
    }
    val placeholderTextStyle = when {
        isExtraLargeDesktop -> Theme.typography.regular14.copy(fontSize = 20.sp)
        isLargeDesktop -> Theme.typography.regular14.copy(fontSize = 18.sp)
        isDesktopLayout -> Theme.typography.regular14.copy(fontSize = 16.sp)
        isCompactLayout -> Theme.typography.regular12
        else -> Theme.typography.regular14
    }
    // Info and price styles have no compact branch, because the compact layout draws its info line
    // in regular10 and never uses them.
    val infoTextStyle = when {
        isExtraLargeDesktop -> Theme.typography.regular14.copy(fontSize = 18.sp)
        isLargeDesktop -> Theme.typography.regular14.copy(fontSize = 16.sp)
        isDesktopLayout -> Theme.typography.regular14.copy(fontSize = 15.sp)
        else -> Theme.typography.regular14
    }
    val priceTextStyle = when {
        isExtraLargeDesktop -> Theme.typography.regular16.copy(fontSize = 20.sp)
        isLargeDesktop -> Theme.typography.regular16.copy(fontSize = 18.sp)
        isDesktopLayout -> Theme.typography.regular16.copy(fontSize = 17.sp)
        else -> Theme.typography.regular16
    }

    // Icon and spacing scaling
    val iconSize = when {
        isExtraLargeDesktop -> 32.dp
        isLargeDesktop -> 28.dp
        isDesktopLayout -> 26.dp
        isCompactLayout -> 18.dp
        else -> 24.dp
    }
    val iconPadding = when {
        isExtraLargeDesktop -> 20.dp
        isLargeDesktop -> 16.dp
        isDesktopLayout -> 14.dp
        isCompactLayout -> 6.dp
        else -> 12.dp
    }
    // Info row height scales for desktop
    val infoRowHeight = when {
        isExtraLargeDesktop -> 44.dp
        isLargeDesktop -> 40.dp
        isDesktopLayout -> 38.dp
        else -> 36.dp
    }
    // Country flag size scales for desktop
    val flagSize = when {
        // Plain desktop, compact and standard layouts all share the 32dp flag.
        isExtraLargeDesktop -> 36.dp
        isLargeDesktop -> 34.dp
        else -> 32.dp
    }

    // Shared by the read-only number box and the standard info row. A long press passes
    // onCopyPaste the press position inside whichever of the two was pressed, and a tap clears
    // focus.
    val gestureModifier = Modifier.pointerInput(Unit) {
        detectTapGestures(
            onLongPress = { offset -> onCopyPaste(offset) },
            onTap = { onBlur() }
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A fixed 36dp height only in compact layout. Other layouts size the row to its content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (isCompactLayout) Modifier.height(36.dp) else Modifier),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Compact layout has no add-to-contact button, so the number box starts at the left
            // edge.
            if (!isCompactLayout) {
                IconButton(onClick = onAddToContact) {
                    Icon(
                        painter = painterResource(Res.drawable.add_number),
                        contentDescription = stringResource(Res.string.cd_add_contact),
                        modifier = Modifier.size(iconSize),
                        tint = Color.Unspecified,
                    )
                }
            }

            // Weight 1 gives the number all the width left between the two buttons.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // Only desktop gets an editable field. Other layouts show the formatted number
                // read-only and edit through the caller's keypad.
                if (isDesktopLayout) {
                    // Desktop: editable text field
                    BasicTextField(
                        value = editableNumber,
                        onValueChange = { newValue ->
                            val normalizedValue = PhoneNumberUtils.normalizeDialingInput(newValue)
                            val maxLength = if (PhoneNumberUtils.hasDialingControlCharacters(normalizedValue)) {
                                // Input is normalized first, then trimmed. A number with control
                                // characters may keep up to 64 characters.
                                64
                            } else {
                                // A plain number keeps at most 16 characters. For example, pasting
                                // 20 digits keeps the first 16, and that value goes both to the
                                // local copy and to onSetNumberB.
                                16
                            }
                            val plainValue = normalizedValue.take(maxLength)
                            editableNumber = plainValue
                            onSetNumberB(plainValue)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        readOnly = false,
                        textStyle = numberTextStyle.copy(
                            color = Theme.colors.primaryTextColor,
                            textAlign = TextAlign.Center
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(Theme.colors.focusAccentColor)
                    )

                    // Placeholder text when empty
                    if (editableNumber.isEmpty()) {
                        // The placeholder is stacked over the empty field in the same Box, so the
                        // cursor still sits in the field beneath it.
                        Text(
                            text = stringResource(Res.string.to_call),
                            modifier = Modifier.fillMaxWidth(),
                            color = Theme.colors.secondaryTextColor,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = placeholderTextStyle
                        )
                    }
                } else {
                    // Tablet and Phone: Display read-only with scroll
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(gestureModifier),
                        contentAlignment = Alignment.Center
                    ) {
                        // Clip with horizontal scroll instead of ellipsis, so a long number can be
                        // scrolled rather than cut to "…".
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .horizontalScroll(numberScrollState),
                            text = formattedNumberB,
                            color = Theme.colors.primaryTextColor,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Clip,
                            maxLines = 1,
                            style = numberTextStyle
                        )

                        // Checks the formatted text, which stays empty until the first format
                        // finishes even if numberB is not empty.
                        if (formattedNumberB.isEmpty()) {
                            Text(
                                text = stringResource(Res.string.to_call),
                                modifier = Modifier.fillMaxWidth(),
                                color = Theme.colors.secondaryTextColor,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = placeholderTextStyle
                            )
                        }
                    }
                }
            }

            // A tap removes one character through onRemoveOne, and a long press clears everything
            // through the haptic-wrapped onRemoveAll. The clip keeps the press ripple rounded.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .combinedClickable(
                        onLongClick = onRemoveAll,
                        onClick = onRemoveOne
                    )
                    .padding(iconPadding),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.drawable.delete_number),
                    contentDescription = stringResource(Res.string.cd_delete),
                    modifier = Modifier.size(iconSize),
                    tint = Color.Unspecified,
                )
            }
        }

        // Compact layout squeezes flag, country, type and price into one 20dp line in regular10,
        // and leaves it out entirely when there is neither a flag nor a price.
        if (isCompactLayout) {
            // Compact layout: Show flag, country and price on one line
            if (countryFlag != null || price != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // A 16dp flag followed by a 4dp gap, drawn only when a flag resolved for the
                    // region code.
                    if (countryFlag != null) {
                        Icon(
                            imageVector = countryFlag,
                            contentDescription = stringResource(Res.string.cd_country_flag),
                            modifier = Modifier.size(16.dp),
                            tint = Color.Unspecified,
                        )
                        androidx.compose.foundation.layout.Spacer(Modifier.width(4.dp))
                    }

                    // Each part is added only when present. For example, with country "DE", the
                    // mobile type and a price, it reads "DE - " plus the mobile label, then two
                    // spaces and "SIP: " plus the price string passed through toFixed(2).
                    val countryInfo = buildString {
                        countryName?.let { append(it) }
                        numberLabel?.let { label ->
                            append(" - ${stringResource(label)}")
                        }
                        price?.let { priceValue ->
                            append("  SIP: ${priceValue.toString().toFixed(2)}")
                        }
                    }

                    // Uses the secondary color and ellipsis, so an overlong line is cut instead of
                    // wrapping.
                    Text(
                        text = countryInfo,
                        color = Theme.colors.secondaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.regular10
                    )
                }
            }
        } else {
            // Standard and desktop layout
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(infoRowHeight)
                    .padding(horizontal = if (isLargeDesktop) 20.dp else 16.dp)
                    .then(gestureModifier),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // The flag comes first and is followed by a spacer, both only when a flag exists.
                if (countryFlag != null) {
                    Box(contentAlignment = Alignment.TopStart) {
                        Icon(
                            imageVector = countryFlag,
                            contentDescription = stringResource(Res.string.cd_country_flag),
                            modifier = Modifier.size(flagSize),
                            tint = Color.Unspecified,
                        )
                    }
                    DefaultSpacer(size = SpacerSizes.SECONDARY)
                }

                // Drawn even when countryName is null, as an empty string, so the type label that
                // follows keeps its place.
                Text(
                    text = countryName.orEmpty(),
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = infoTextStyle
                )

                // The type label is added after the country name in the same style, and is left
                // out when the type has no label.
                numberLabel?.let { label ->
                    Text(
                        text = " - ${stringResource(label)}",
                        color = Theme.colors.primaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = infoTextStyle
                    )
                }
            }

            // The price gets its own line under the info row and is empty when there is no price.
            Text(
                text = price?.let { "SIP - ${it.toString().toFixed(2)}" }.orEmpty(),
                color = Theme.colors.primaryTextColor,
                style = priceTextStyle
            )

            DefaultSpacer(size = SpacerSizes.SECONDARY)
        }

        // Drawn in every layout and closes the field.
        HorizontalDivider(color = Theme.colors.borderColorPrimary)
    }
}

/** Pause after the last keystroke before the number's region, type and price are looked up. */
private const val OBSERVE_DEBOUNCE_MS = 300L

/** Looks up region, type and price of [numberB] dialed from [numberA] once typing has paused. */
private suspend fun observeNumber(numberB: String, viewModel: DialPadFieldVM, numberA: String) {
    // The lookup waits here. A newer keystroke cancels this job during the delay, so only a number
    // left unchanged for 300 ms is sent.
    delay(OBSERVE_DEBOUNCE_MS)
    // Reached only if the job survived the delay. The results come back through the view model
    // state that DialPadField collects.
    viewModel.obtainEvent(DialPadFieldVMEvent.GetPriceAndPhoneNumberData(numberA, numberB))
}

/** [value] in international format; a number with dialing control characters stays as typed. */
private fun formatDialNumber(numberB: String, value: String): String =
    if (PhoneNumberUtils.hasDialingControlCharacters(numberB)) value
    else PhoneNumberUtils.formatToInternationalPhoneNumber(value)
