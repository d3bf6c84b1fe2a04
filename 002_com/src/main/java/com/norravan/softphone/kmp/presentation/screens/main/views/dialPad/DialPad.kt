package com.norravan.softphone.kmp.presentation.screens.main.views.dialPad

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadKeyboardActions
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadNumberMeta
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneScrollbar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SuperAppDialPad
import com.norravan.softphone.kmp.presentation.screens.main.superapp.handleDialPadKey
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneDecimal
import com.norravan.softphone.kmp.presentation.screens.main.superapp.softphoneWithCurrency
import com.norravan.softphone.kmp.presentation.screens.main.superapp.toDialPadNumberType
import com.norravan.softphone.kmp.presentation.screens.main.superapp.toSipLineUi
import com.norravan.softphone.kmp.presentation.screens.main.views.dialPadField.DialPadFieldVM
import com.norravan.softphone.kmp.presentation.screens.views.dialPadField.DialPadFieldVMEvent
import com.norravan.softphone.getPlatform
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_dialpad_price
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Quiet period before the lookup fires. Digits typed 100 ms apart send one request, 300 ms after
 * the final digit.
 */
private const val META_DEBOUNCE_MS = 300L

/**
 * The dial pad: number display, digit keypad, call actions and copy/paste.
 * Dial state lives in [DialPadVM]; the per-number price / region / phone-type
 * lookup lives in the sibling [DialPadFieldVM].
 *
 * Keyboard handling (see [DialPadKeyboardActions]) is active on desktop only.
 * When [requestFocusOnStart] is true the pad requests focus through
 * [focusRequester] on start; the caller may pass its own requester to move
 * focus to the pad.
 */
@Composable
fun DialPad(
    isEnableSipAccountsSelector: Boolean,
    onChangeSipAccount: () -> Unit,
    onCallInitiated: () -> Unit = {},
    modifier: Modifier = Modifier,
    currency: String = "",
    requestFocusOnStart: Boolean = isDesktop(),
    focusRequester: FocusRequester = remember { FocusRequester() },
    viewModel: DialPadVM = koinViewModel(),
    fieldViewModel: DialPadFieldVM = koinViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val hasMcnSim by viewModel.hasMcnSim.collectAsStateWithLifecycle()
    val fieldState by fieldViewModel.state.collectAsStateWithLifecycle()
    ToastNotificationResolver(state.toastNotification) {
        viewModel.obtainEvent(DialPadVMEvent.ResetNotification)
    }

    // The dialog stays up as long as the state flag is set. Both dismissing and confirming go back
    // through the view model.
    if (state.showSaveContactDialog) {
        SaveContactDialog(
            phoneNumber = state.numberB,
            isSaving = state.isSavingContact,
            onDismiss = { viewModel.obtainEvent(DialPadVMEvent.DismissSaveContactDialog) },
            onConfirm = { name, surname, phone, destination ->
                viewModel.obtainEvent(
                    DialPadVMEvent.ConfirmSaveContact(name, surname, phone, destination),
                )
            },
        )
    }

    val phoneNumberB = state.numberB
    // This is empty when no SIP account is selected.
    val phoneNumberA = state.currentSipAccount?.outboundDid ?: ""

    // Debounce the price/region/phone-type lookup. Keyed by both numbers so an
    // account switch with the same B-number also re-fires the request.
    val hasDialingControls = PhoneNumberUtils.hasDialingControlCharacters(phoneNumberB)
    LaunchedEffect(phoneNumberB, phoneNumberA) {
        // An invalid number clears the lookup at once, without waiting out the debounce, so the
        // previous number's price and region are not left on screen.
        if (!PhoneNumberUtils.isValidPhoneNumber(phoneNumberB)) {
            fieldViewModel.obtainEvent(DialPadFieldVMEvent.ResetState)
            return@LaunchedEffect
        }
        // Each change to either number cancels the running effect during this delay, so a burst of
        // keystrokes sends a single lookup for the last number only.
        delay(META_DEBOUNCE_MS)
        fieldViewModel.obtainEvent(
            DialPadFieldVMEvent.GetPriceAndPhoneNumberData(phoneNumberA, phoneNumberB),
        )
    }

    // Request focus on start so keyboard input reaches the dial pad.
    // [onPreviewKeyEvent] handles the keys; [focusable] makes the column a
    // valid focus target.
    LaunchedEffect(requestFocusOnStart) {
        // requestFocus can throw if the requester is not yet attached to a focus target. The
        // failure is swallowed and the pad simply does not take focus.
        if (requestFocusOnStart) runCatching { focusRequester.requestFocus() }
    }

    // The display string is remembered per [phoneNumberB] so the formatter
    // doesn't run on every recomposition.
    val formatted = remember(phoneNumberB) {
        // Numbers with dialing control characters are shown raw, because the international
        // formatter is skipped for them.
        if (PhoneNumberUtils.hasDialingControlCharacters(phoneNumberB)) phoneNumberB
        else PhoneNumberUtils.formatToInternationalPhoneNumber(phoneNumberB)
    }
    val pricePerMinute = fieldState.price
    // The price line is hidden for numbers with dialing control characters, even when a price is
    // known.
    val priceLine = pricePerMinute?.takeUnless { hasDialingControls }?.let {
        stringResource(
            Res.string.sa_sp_dialpad_price,
            softphoneWithCurrency(softphoneDecimal(it), currency),
        )
    }
    // No metadata row is shown for an empty field or for numbers with control characters.
    val meta = if (hasDialingControls || phoneNumberB.isEmpty()) null else DialPadNumberMeta(
        flagAlpha2 = fieldState.regionCode,
        numberType = fieldState.phoneNumberType.toDialPadNumberType(),
        price = priceLine,
    )
    val currentAccountUi = state.currentSipAccount?.toSipLineUi(state.sipAccountsRegistrationState)

    val kb = rememberDialPadKeyboardActions(
        viewModel = viewModel,
        onCallInitiated = onCallInitiated,
    )

    // Vertically scrollable content with a scrollbar pinned to the end edge.
    val scrollState = rememberScrollState()
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // Short desktop windows get the compact key layout.
        val isDesktopCompact = isDesktop() && maxHeight < 470.dp
        // Whether a SIP account is currently selected.
        val hasSipAccount = state.currentSipAccount != null
        // The mobile menu is only offered on Android builds.
        val isAndroid = !isDesktop() && getPlatform().name.startsWith("Android")
        // focusRequester precedes focusable in the chain so the requester attaches to this
        // column's focus target.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onPreviewKeyEvent { isDesktop() && handleDialPadKey(it, kb) }
                .focusable()
                .verticalScroll(scrollState),
        ) {
            // On desktop a tapped key also pulls focus back to the dial pad so
            // follow-up keyboard presses reach `handleDialPadKey`.
            val backstopOnChar: (Char) -> Unit = {
                if (isDesktop()) runCatching { focusRequester.requestFocus() }
                viewModel.obtainEvent(DialPadVMEvent.OnChangeNumberB(it.toString()))
            }
            SuperAppDialPad(
                phoneNumber = phoneNumberB,
                formattedNumber = formatted,
                meta = meta,
                currentAccount = currentAccountUi,
                isEnableSipAccountsSelector = isEnableSipAccountsSelector,
                hasSipAccount = hasSipAccount,
                hasMcnSim = hasMcnSim,
                onChar = backstopOnChar,
                onRemoveOne = { viewModel.obtainEvent(DialPadVMEvent.RemoveOne) },
                onRemoveAll = { viewModel.obtainEvent(DialPadVMEvent.RemoveAll) },
                onSaveContact = { viewModel.obtainEvent(DialPadVMEvent.SaveNumberAsContact) },
                onCopy = kb.onCopy,
                onPaste = kb.onPaste,
                onCall = kb.onEnter,
                onMobileCall = {
                    when {
                        // A missing SIM is reported before anything else, even when the field is
                        // empty.
                        !hasMcnSim -> viewModel.obtainEvent(DialPadVMEvent.HaveNoSIM)
                        phoneNumberB.isEmpty() -> viewModel.obtainEvent(DialPadVMEvent.GetLastDialedPhoneNumber)
                        else -> {
                            // These events are issued in order: the number is recorded and dialed
                            // before RemoveAll clears the field, and the caller hears of the call
                            // last.
                            viewModel.obtainEvent(DialPadVMEvent.SetLastDialedPhoneNumber)
                            viewModel.obtainEvent(DialPadVMEvent.MakeSimCall)
                            viewModel.obtainEvent(DialPadVMEvent.RemoveAll)
                            onCallInitiated()
                        }
                    }
                },
                onChangeSipAccount = onChangeSipAccount,
                isAndroidForMobileMenu = isAndroid,
                isDesktopCompact = isDesktopCompact,
            )
        }
        // The scrollbar is a sibling of the scrolling column, so it overlays the end edge and does
        // not scroll away with the content.
        SoftphoneScrollbar(
            state = scrollState,
            modifier = Modifier.align(Alignment.CenterEnd),
        )
    }
}

/**
 * Maps [DialPadVM] events onto the keyboard vocabulary ([DialPadKeyboardActions])
 * that backs the dial pad's keyboard handling in [DialPad].
 */
@Composable
private fun rememberDialPadKeyboardActions(
    viewModel: DialPadVM = koinViewModel(),
    onCallInitiated: () -> Unit = {},
): DialPadKeyboardActions {
    val clipboard = LocalClipboardManager.current
    val state by viewModel.state.collectAsStateWithLifecycle()
    val numberB = state.numberB
    // This object is rebuilt on every recomposition, so each lambda reads the numberB and account
    // from the latest state.
    return DialPadKeyboardActions(
        onSymbol = { viewModel.obtainEvent(DialPadVMEvent.OnChangeNumberB(it.toString())) },
        onBackspace = { viewModel.obtainEvent(DialPadVMEvent.RemoveOne) },
        onClear = { viewModel.obtainEvent(DialPadVMEvent.RemoveAll) },

        onEnter = {
            // An empty field recalls the last dialed number; otherwise a SIP call
            // is placed when a SIP account is selected.
            if (numberB.isEmpty()) {
                viewModel.obtainEvent(DialPadVMEvent.GetLastDialedPhoneNumber)
            } else if (state.currentSipAccount != null) {
                viewModel.obtainEvent(DialPadVMEvent.SetLastDialedPhoneNumber)
                viewModel.obtainEvent(DialPadVMEvent.MakeSipCall)
                viewModel.obtainEvent(DialPadVMEvent.RemoveAll)
                onCallInitiated()
            }
        },
        onCopy = {
            if (numberB.isNotEmpty()) clipboard.setText(AnnotatedString(numberB))
        },
        onPaste = {
            clipboard.getText()?.text?.let { clip ->
                val sequence = PhoneNumberUtils.normalizeDialingInput(clip)
                // Clipboard text that normalizes to nothing is ignored, so the current number
                // stays as it is.
                if (sequence.isNotEmpty()) {
                    viewModel.obtainEvent(DialPadVMEvent.OnChangeNumberB(sequence))
                }
            }
        },
    )
}
