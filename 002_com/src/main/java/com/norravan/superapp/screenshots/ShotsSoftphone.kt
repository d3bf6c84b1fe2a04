/*
 * Builds a catalogue of softphone and SMS screenshots. softphoneShots returns a list of named
 * shots, and each one renders the app's own call, dial-pad, journal and SMS components with fixed
 * sample data and empty callbacks. Sample values shared by several shots are top-level: the peer,
 * the office line, the call-log entries and two SMS lists. Small host composables arrange the
 * components the way a screen would and take only the flags that shots vary. SMS times are
 * computed from a fixed instant rather than the clock, and no shot holds state, so shots can
 * render in any order.
 */
package com.norravan.superapp.screenshots

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsDirections
import com.norravan.softphone.core.model.sms.SmsSendingStates
import com.norravan.softphone.core.model.sms.SmsTypes
import com.norravan.softphone.kmp.presentation.screens.activeCall.CallHeroPeer
import com.norravan.softphone.kmp.presentation.screens.activeCall.CallHeroScaffold
import com.norravan.softphone.kmp.presentation.screens.activeCall.CallHeroToggleRow
import com.norravan.softphone.kmp.presentation.screens.activeCall.HeldCallBanner
import com.norravan.softphone.kmp.presentation.screens.activeCall.SuperAppCallSurface
import com.norravan.softphone.kmp.presentation.screens.main.superapp.CallLogCell
import com.norravan.softphone.kmp.presentation.screens.main.superapp.CallLogDirectionUi
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadMode
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadNumberMeta
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadNumberType
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SipLinePicker
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SipLineRegistrationStatus
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SipLineUi
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneJournalTopBar
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SuperAppDialPad
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsComposer
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsConversationRow
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsDateDivider
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsListTopBar
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsMessageBubble
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.isOutgoingCallStatusError
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.resolveOutgoingCallStatusMessage
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import kotlinx.collections.immutable.toImmutableList
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_on_hold
import torbeto.composeapp.generated.resources.call_resume_call
import torbeto.composeapp.generated.resources.sa_sp_call_accept
import torbeto.composeapp.generated.resources.sa_sp_call_connected
import torbeto.composeapp.generated.resources.sa_sp_call_decline
import torbeto.composeapp.generated.resources.sa_sp_call_dtmf
import torbeto.composeapp.generated.resources.sa_sp_call_held
import torbeto.composeapp.generated.resources.sa_sp_call_hangup
import torbeto.composeapp.generated.resources.sa_sp_call_hold
import torbeto.composeapp.generated.resources.sa_sp_call_incoming
import torbeto.composeapp.generated.resources.sa_sp_call_mic
import torbeto.composeapp.generated.resources.sa_sp_call_speaker
import torbeto.composeapp.generated.resources.sa_sp_dial_pick_line
import org.jetbrains.compose.resources.stringResource

/**
 * Area key passed as the first argument of every shot in softphoneShots, so all of them are
 * grouped under the same section.
 */
private const val AREA = "softphone"

/** Фиксированное «сейчас» для таймштампов SMS в шотах. */
private const val NOW_MS = 1_794_380_400_000L
/**
 * One minute in milliseconds, used by sms() to turn minutesAgo into a timestamp offset.
 */
private const val MINUTE_MS = 60_000L

/**
 * Internal so other screenshot files in the module can reuse the same caller, and every call hero
 * shot here shows the same name and number.
 */
internal val peer = CallHeroPeer(name = "Анна Смирнова", number = "+7 916 123-45-67")
/**
 * REGISTERED line shared by the journal, dial pad and line picker; other shots derive variants
 * from it with copy, so changing it here changes all of them.
 */
internal val officeLine = SipLineUi(
    id = "101",
    name = "Офис, Тверская",
    number = "74951234567",
    displayNumber = "+7 495 123-45-67",
    registration = SipLineRegistrationStatus.REGISTERED,
)

/**
 * Entries cover an incoming call, a missed call with no name and no duration, an outgoing call, an
 * outgoing call with an overlong name and a foreign number, and an unnamed short internal number.
 * Together they exercise the row's fallbacks and truncation.
 */
private val callLogs = listOf(
    FakeCallLog("Анна Смирнова", "+7 916 123-45-67", CallLogDirectionUi.INCOMING, "Сегодня, 10:42", "02:14"),
    FakeCallLog(null, "+7 495 765-43-21", CallLogDirectionUi.MISSED, "Сегодня, 09:05", null),
    FakeCallLog("Пётр Иванов", "+7 903 000-11-22", CallLogDirectionUi.OUTGOING, "Вчера, 18:30", "15:02"),
    FakeCallLog(
        "Константин Константинопольский-Длиннонимённый", "+49 30 1234567",
        CallLogDirectionUi.OUTGOING, "09.11, 12:27", "01:04",
    ),
    FakeCallLog(null, "101", CallLogDirectionUi.INCOMING, "08.11, 16:00", "00:45"),
)

/**
 * Журнал звонков: шапка с балансом и список [callLogs].
 *
 * [expandedIndex] передаётся строкам списка.
 */
@Composable
internal fun CallLogJournal(expandedIndex: Int?) {
    // fillMaxSize gives the column a bounded height, which the weighted list below needs.
    Column(modifier = Modifier.fillMaxSize()) {
        // Balance, currency and account text are fixed literals, and the top-up action does
        // nothing.
        SoftphoneJournalTopBar(
            balanceText = "12 480,50",
            currency = "RUB",
            accountText = "ЛС 123456",
            onOpenTopUp = {},
        )
        // weight(1f) gives the list whatever height the top bar leaves. Without it, a LazyColumn
        // inside a Column would get no bounded height.
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // A row is expanded only when its index equals expandedIndex. With null no Int
            // matches, so every row stays collapsed; with 0 only the first entry opens.
            itemsIndexed(callLogs) { index, call ->
                CallLogCell(
                    contactName = call.name,
                    phoneNumber = call.number,
                    direction = call.direction,
                    time = call.time,
                    sipLine = "${officeLine.name} \u00b7 ${officeLine.displayNumber}",
                    duration = call.duration,
                    expanded = index == expandedIndex,
                    onClick = {},
                    onCall = {},
                    onCopy = {},
                    onDelete = {},
                    onSendSms = {},
                )
            }
        }
    }
}

/**
 * Набор номера в вертикально прокручиваемой колонке; [line] — выбранная линия или null,
 * [mode] по умолчанию — обычный набор.
 */
@Composable
internal fun DialPadHost(
    value: String,
    displayValue: String,
    meta: DialPadNumberMeta?,
    line: SipLineUi?,
    mode: DialPadMode = DialPadMode.DIAL,
) {
    // The vertical scroll lets the pad be reached at small screen heights. rememberScrollState
    // keeps the offset across recompositions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
    ) {
        // hasSipAccount is always true here, while the line selector follows whether a line was
        // passed.
        SuperAppDialPad(
            phoneNumber = value,
            formattedNumber = displayValue,
            meta = meta,
            currentAccount = line,
            isEnableSipAccountsSelector = line != null,
            hasSipAccount = true,
            hasMcnSim = false,
            onChar = {},
            onRemoveOne = {},
            onRemoveAll = {},
            onSaveContact = {},
            onCopy = {},
            onPaste = {},
            onCall = {},
            onMobileCall = {},
            onChangeSipAccount = {},
            isAndroidForMobileMenu = false,
            isDesktopCompact = false,
            mode = mode,
        )
    }
}

/** Входящий звонок на [SuperAppCallSurface]. */
@Composable
internal fun IncomingCallHero() {
    // The surface wraps the scaffold so the incoming hero uses the same background as the outgoing
    // and active heroes.
    SuperAppCallSurface {
        // phaseLabel comes from a string resource, so the shot follows the current locale.
        CallHeroScaffold(
            peer = peer,
            phaseLabel = stringResource(Res.string.sa_sp_call_incoming),
            actions = {
                Row {
                    // Decline comes first in the Row, so it sits to the left of accept.
                    CallActionButton(
                        icon = SoftphoneIcons.callEnd,
                        label = stringResource(Res.string.sa_sp_call_decline),
                        style = CallActionButtonStyle.DECLINE,
                        onClick = {},
                    )
                    // Only the accept button pulses, which sets it apart from decline in the shot.
                    CallActionButton(
                        icon = SoftphoneIcons.call,
                        label = stringResource(Res.string.sa_sp_call_accept),
                        style = CallActionButtonStyle.ACCEPT,
                        onClick = {},
                        pulsateIcon = true,
                    )
                }
            },
        )
    }
}

/**
 * Исходящий звонок на [SuperAppCallSurface]; статус и признак ошибки —
 * из [resolveOutgoingCallStatusMessage] и [isOutgoingCallStatusError].
 */
@Composable
internal fun OutgoingCallHero(state: SipCallStates, reason: Reasons?) {
    // Unlike the incoming hero, the only action here is hang-up, passed directly without a Row.
    SuperAppCallSurface {
        // Label and error flag are both derived from the same (state, reason) pair. For example,
        // OUTGOING_INIT with a null reason gives the progress text, and ERROR with NETWORK gives
        // the failure text, with phaseIsError set from isOutgoingCallStatusError.
        CallHeroScaffold(
            peer = peer,
            phaseLabel = stringResource(resolveOutgoingCallStatusMessage(state, reason)),
            phaseIsError = isOutgoingCallStatusError(state, reason),
            actions = {
                CallActionButton(
                    icon = SoftphoneIcons.callEnd,
                    label = stringResource(Res.string.sa_sp_call_hangup),
                    style = CallActionButtonStyle.DECLINE,
                    onClick = {},
                )
            },
        )
    }
}

/**
 * Активный звонок на [SuperAppCallSurface]: [onHold] — статус «на удержании»,
 * [muted] — микрофон выключен, [withHeldCall] — строка удерживаемого звонка.
 */
@Composable
internal fun ActiveCallHero(onHold: Boolean, muted: Boolean, withHeldCall: Boolean) {
    // On hold shows only the held text. Otherwise the connected text is followed by a fixed "·
    // 02:15", so the timer never ticks in the shot.
    val phaseLabel = if (onHold) {
        stringResource(Res.string.sa_sp_call_held)
    } else {
        "${stringResource(Res.string.sa_sp_call_connected)} · 02:15"
    }
    // The surface also hosts the optional banner and the control column passed as the trailing
    // lambda.
    SuperAppCallSurface {
        CallHeroScaffold(
            peer = peer,
            phaseLabel = phaseLabel,
            banner = if (withHeldCall) {
                {
                    // The held line shows a raw number with no name and isSwitching = false, so
                    // the banner is drawn in its idle state.
                    HeldCallBanner(
                        name = "+7 495 765-43-21",
                        statusLabel = stringResource(Res.string.call_on_hold),
                        actionLabel = stringResource(Res.string.call_resume_call),
                        isSwitching = false,
                        onSwitch = {},
                    )
                }
            } else {
                // A null leaves the held-call banner out of the scaffold entirely.
                null
            },
        ) {
            // Centring keeps the hang-up button below the toggle row on the same axis.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The toggle row holds four neutral buttons: mic, hold, keypad and speaker.
                CallHeroToggleRow {
                    // muted drives both the crossed-out mic icon and the toggled state, so they
                    // always agree.
                    CallActionButton(
                        icon = if (muted) SoftphoneIcons.micOff else SoftphoneIcons.mic,
                        label = stringResource(Res.string.sa_sp_call_mic),
                        style = CallActionButtonStyle.NEUTRAL,
                        onClick = {},
                        toggled = muted,
                        toggledDescription = stringResource(Res.string.sa_sp_call_mic),
                    )
                    // The icon flips to play while on hold. The toggle is lit only when on hold
                    // without a second held call; for example, onHold=true with withHeldCall=false
                    // gives toggled=true.
                    CallActionButton(
                        icon = if (onHold) SoftphoneIcons.playArrow else SoftphoneIcons.pause,
                        label = stringResource(Res.string.sa_sp_call_hold),
                        style = CallActionButtonStyle.NEUTRAL,
                        onClick = {},
                        toggled = onHold && !withHeldCall,
                        toggledDescription = stringResource(Res.string.sa_sp_call_hold),
                    )
                    // No toggled argument is passed, so keypad and speaker use CallActionButton's
                    // default toggled value in every shot.
                    CallActionButton(
                        icon = SoftphoneIcons.dialpad,
                        label = stringResource(Res.string.sa_sp_call_dtmf),
                        style = CallActionButtonStyle.NEUTRAL,
                        onClick = {},
                        toggledDescription = stringResource(Res.string.sa_sp_call_dtmf),
                    )
                    // The speaker button has no state driven by this host, unlike mic and hold.
                    CallActionButton(
                        icon = SoftphoneIcons.volumeUp,
                        label = stringResource(Res.string.sa_sp_call_speaker),
                        style = CallActionButtonStyle.NEUTRAL,
                        onClick = {},
                        toggledDescription = stringResource(Res.string.sa_sp_call_speaker),
                    )
                }
                // The top padding separates the red hang-up button from the toggle row above.
                CallActionButton(
                    icon = SoftphoneIcons.callEnd,
                    label = stringResource(Res.string.sa_sp_call_hangup),
                    style = CallActionButtonStyle.DECLINE,
                    onClick = {},
                    modifier = Modifier.padding(top = 24.dp),
                )
            }
        }
    }
}

/** Тестовое SMS: адреса по направлению, время — [NOW_MS] минус [minutesAgo] минут. */
private fun sms(
    id: Long,
    direction: SmsDirections,
    message: String,
    minutesAgo: Long,
    peerNumber: String = "79161234567",
    sendingState: SmsSendingStates = SmsSendingStates.SENDED,
): Sms {
    // The own number matches the office line's raw number, so messages appear to belong to that
    // line.
    val own = "74951234567"
    // Direction decides which side is sender. For an incoming message the peer is srcNumber and
    // own is dstNumber; for an outgoing one they swap.
    val incoming = direction == SmsDirections.INCOMING
    // The two positional nulls after the named type argument fill the next two constructor
    // parameters in order. Kotlin allows this only because every preceding argument is named in
    // its own position.
    return Sms(
        id = id,
        srcNumber = if (incoming) peerNumber else own,
        dstNumber = if (incoming) own else peerNumber,
        direction = direction,
        message = message,
        sentTime = NOW_MS - minutesAgo * MINUTE_MS,
        type = SmsTypes.P2P,
        null,
        null,
        sendingState,
    )
}

/** Беседы для [SmsInbox]. */
private val smsThreads = listOf(
    sms(1, SmsDirections.INCOMING, "Добрый день! Подтвердите, пожалуйста, встречу в 15:00", 5),
    sms(2, SmsDirections.OUTGOING, "Счёт отправил на почту", 90, peerNumber = "79030001122"),
    sms(3, SmsDirections.INCOMING, "Ваш код подтверждения: 4821", 600, peerNumber = "MCN"),
    sms(
        4, SmsDirections.OUTGOING,
        "Очень длинное сообщение, которое не помещается в одну строку списка и должно аккуратно обрезаться",
        2000, peerNumber = "74997654321",
    ),
)

/**
 * Inbox screen: a top bar for the selected line, then one row per conversation in smsThreads
 * order.
 */
@Composable
internal fun SmsInbox() {
    // As in the journal, the bounded column lets the weighted list fill the space under the top
    // bar.
    Column(modifier = Modifier.fillMaxSize()) {
        SmsListTopBar(
            selectedLabel = "+7 495 123-45-67",
            onPickNumber = {},
            onPickDateRange = {},
        )
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // The index is unused, and rows are never selected or clickable in the shot.
            itemsIndexed(smsThreads) { _, sms ->
                SmsConversationRow(
                    sms = sms,
                    // The row names the other side: the sender of an incoming message, the
                    // addressee of an outgoing one.
                    peerTitle = if (sms.direction == SmsDirections.INCOMING) sms.srcNumber else sms.dstNumber,
                    selected = false,
                    onClick = {},
                )
            }
        }
    }
}

/** Сообщения для [SmsThread], в том числе в состояниях SENDING и ERROR. */
private val smsThread = listOf(
    sms(10, SmsDirections.INCOMING, "Добрый день! Подтвердите, пожалуйста, встречу в 15:00", 5),
    sms(11, SmsDirections.OUTGOING, "Да, буду вовремя", 4),
    sms(12, SmsDirections.OUTGOING, "Возьму с собой договор", 3, sendingState = SmsSendingStates.SENDING),
    sms(13, SmsDirections.OUTGOING, "Не отправилось?", 1, sendingState = SmsSendingStates.ERROR),
)

@Composable
internal fun SmsThread() {
    // The weighted LazyColumn takes the space above the composer, so the composer stays pinned at
    // the bottom however many bubbles there are.
    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // A single "Сегодня" divider precedes every bubble, since all sample messages fall
            // within the last few minutes of NOW_MS.
            item {
                SmsDateDivider(label = "Сегодня")
            }
            // Bubbles are listed oldest first: 5, 4, 3 and 1 minute before NOW_MS. For example,
            // message 13 has sentTime = NOW_MS − 60_000.
            itemsIndexed(smsThread) { _, sms ->
                SmsMessageBubble(
                    sms = sms,
                    onLongPress = {},
                )
            }
        }
        // A non-empty draft is shown so the composer appears in its filled state.
        SmsComposer(
            draft = "Спасибо, до встречи",
            onDraftChange = {},
            onSend = {},
        )
    }
}

/** Шоты раздела softphone. */
fun softphoneShots(): List<Shot> = listOf(
    shot(AREA, "softphone-journal", "Reconstrucción: barra del diario + CallLogCell; la lista real pide Koin") {
        // With expandedIndex = null, no journal row is expanded.
        CallLogJournal(expandedIndex = null)
    },
    shot(AREA, "softphone-journal-expanded") { CallLogJournal(expandedIndex = 0) },
    shot(AREA, "softphone-dialpad-empty") {
        // Empty value and displayValue with no meta show the pad before any digit is typed, and
        // the line selector stays enabled because a line is passed.
        DialPadHost(value = "", displayValue = "", meta = null, line = officeLine)
    },
    shot(AREA, "softphone-dialpad-number") {
        // The raw value keeps digits with the plus sign, and displayValue is the spaced form. The
        // meta supplies region, number type and a rate text to render under the number.
        DialPadHost(value = "+74951234567", displayValue = "+7 495 123-45-67", meta = DialPadNumberMeta("RU", DialPadNumberType.FIXED_LINE, "2,50 ₽/мин"), line = officeLine)
    },
    shot(AREA, "softphone-dialpad-line-failed") {
        // copy changes only the registration to FAILED, so the id, name and numbers match the
        // other dial-pad shots.
        DialPadHost(value = "", displayValue = "", meta = null, line = officeLine.copy(registration = SipLineRegistrationStatus.FAILED))
    },
    shot(AREA, "softphone-dialpad-dtmf") {
        // DTMF mode with an empty value. The display text carries the remote number and name, as
        // during a call.
        DialPadHost(value = "", displayValue = "+7 916 123-45-67 · Анна", meta = null, line = officeLine, mode = DialPadMode.DTMF)
    },
    shot(AREA, "softphone-line-picker") {
        // Three lines cover the registration states REGISTERED, REGISTERING and FAILED, so the
        // picker shows each status badge.
        val lines = listOf(
            officeLine,
            SipLineUi(
                "202", "Моб, линия 2", "79265554433",
                "+7 926 555-44-33", SipLineRegistrationStatus.REGISTERING,
            ),
            SipLineUi(
                "303", "Склад, Алтуфьево", "74990001122",
                "+7 499 000-11-22", SipLineRegistrationStatus.FAILED,
            ),
        )
        // activeLineId "101" marks the office line as the current one. The list is wrapped with
        // toImmutableList from kotlinx.collections.immutable before it is passed.
        SipLinePicker(
            lines = lines.toImmutableList(),
            activeLineId = officeLine.id,
            onLineClick = {},
            title = stringResource(Res.string.sa_sp_dial_pick_line),
        )
    },
    shot(AREA, "softphone-call-incoming", "Reconstrucción con CallHeroScaffold, como IncomingCall.kt") {
        // Takes no parameters, so there is only one incoming-call variant.
        IncomingCallHero()
    },
    shot(AREA, "softphone-call-outgoing") {
        // Outgoing call in progress: no reason, so the label is not flagged as an error.
        OutgoingCallHero(SipCallStates.OUTGOING_INIT, null)
    },
    shot(AREA, "softphone-call-outgoing-failed") {
        // Failed outgoing call: the ERROR state with a NETWORK reason yields the error-styled
        // label.
        OutgoingCallHero(SipCallStates.ERROR, Reasons.NETWORK)
    },
    shot(AREA, "softphone-call-active", "Reconstrucción con CallHeroScaffold, como ActiveCall.kt") {
        // Baseline active call: connected label with timer, no banner, and no button toggled.
        ActiveCallHero(onHold = false, muted = false, withHeldCall = false)
    },
    shot(AREA, "softphone-call-on-hold") {
        // On hold and muted together: the held label, lit mic and hold toggles, the mic-off icon
        // and the play icon.
        ActiveCallHero(onHold = true, muted = true, withHeldCall = false)
    },
    shot(AREA, "softphone-call-two-lines") {
        // A second call waiting on hold: the banner is shown, and the hold toggle stays unlit
        // because withHeldCall is true.
        ActiveCallHero(onHold = false, muted = false, withHeldCall = true)
    },
    shot(AREA, "sms-inbox", "Reconstrucción: SmsListTopBar + SmsConversationRow") { SmsInbox() },
    shot(AREA, "sms-thread", "Reconstrucción: SmsDateDivider + SmsMessageBubble + SmsComposer") {
        // Thread shot: the divider, four bubbles in the sent, sending and error states, and a
        // filled composer.
        SmsThread()
    },
    shot(AREA, "sms-empty") {
        // Empty state without a LazyColumn or weight: top bar, divider and empty composer stack
        // from the top with no messages between.
        Column(modifier = Modifier.fillMaxSize()) {
            SmsListTopBar(selectedLabel = "+7 999 000-11-22", onPickNumber = {}, onPickDateRange = {})
            SmsDateDivider(label = "Сегодня")
            SmsComposer(draft = "", onDraftChange = {}, onSend = {})
        }
    },
)
