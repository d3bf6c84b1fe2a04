/*
 * Holds ready-made composable lambdas, stored as values of an internal singleton object, that
 * render softphone screens and widgets with fixed sample data for screenshot shots. Each lambda
 * passes literals, enum values and resource strings to composables from the softphone presentation
 * and design-system packages, and every click handler is an empty lambda, so nothing reacts to
 * input. Resource strings are looked up with stringResource each time a lambda composes, not when
 * the object is created. Lambdas with a BoxScope, ColumnScope or LazyItemScope receiver can only
 * be invoked inside that scope. The dial pad and line picker variants all start from the shared
 * officeLine value and vary it through copy.
 */
package com.norravan.superapp.screenshots

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.kmp.presentation.screens.activeCall.CallHeroScaffold
import com.norravan.softphone.kmp.presentation.screens.activeCall.HeldCallBanner
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadMode
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadNumberMeta
import com.norravan.softphone.kmp.presentation.screens.main.superapp.DialPadNumberType
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SipLinePicker
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SipLineRegistrationStatus
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsDateDivider
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsEmptyState
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import kotlinx.collections.immutable.persistentListOf
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_on_hold
import torbeto.composeapp.generated.resources.call_resume_call
import torbeto.composeapp.generated.resources.sa_sp_call_answer
import torbeto.composeapp.generated.resources.sa_sp_call_cancel
import torbeto.composeapp.generated.resources.sa_sp_call_decline
import torbeto.composeapp.generated.resources.sa_sp_call_incoming
import torbeto.composeapp.generated.resources.sa_sp_sms_nothing_found_subtitle
import torbeto.composeapp.generated.resources.sa_sp_sms_nothing_found_title
import org.jetbrains.compose.resources.stringResource

/**
 * Общие `@Composable`-лямбды для скриншот-шотов софтфона.
 */
internal object ComposableSingletonsShotsSoftphone {

    // Экран входящего звонка.
    val incomingCallScreen: @Composable () -> Unit = {
        IncomingCallHero()
    }

    /**
     * The ringing variant passes no reason, while the busy variant below pairs the ERROR state
     * with Reasons.BUSY, so the two shots differ in both arguments.
     */
    val outgoingRingingHero: @Composable () -> Unit = {
        OutgoingCallHero(SipCallStates.OUTGOING_RINGING, null)
    }

    val outgoingBusyHero: @Composable () -> Unit = {
        OutgoingCallHero(SipCallStates.ERROR, Reasons.BUSY)
    }

    /**
     * The three active-call variants each pass three positional booleans with exactly one set to
     * true, in a different position for each variant.
     */
    val activeHeroNoVideo: @Composable () -> Unit = {
        ActiveCallHero(false, true, false)
    }

    val activeHeroVideo: @Composable () -> Unit = {
        ActiveCallHero(true, false, false)
    }

    val activeHeroThird: @Composable () -> Unit = {
        ActiveCallHero(false, false, true)
    }

    /**
     * Emits two buttons in sequence: decline first with the end-call icon, then answer with the
     * filled-call icon. Both handlers do nothing, and incomingCallSurface reuses this lambda.
     */
    val incomingCallButtons: @Composable () -> Unit = {
        CallActionButton(
            SoftphoneIcons.CallEnd,
            stringResource(Res.string.sa_sp_call_decline),
            CallActionButtonStyle.DECLINE,
            {},
        )
        CallActionButton(
            SoftphoneIcons.CallFill,
            stringResource(Res.string.sa_sp_call_answer),
            CallActionButtonStyle.ACCEPT,
            {},
        )
    }

    // Каркас входящего звонка с кнопками «отклонить» и «ответить».
    val incomingCallSurface: @Composable BoxScope.() -> Unit = {
        CallHeroScaffold(peer, stringResource(Res.string.sa_sp_call_incoming)) {
            // The property is read when the scaffold content runs, so the same button pair appears
            // here and in the standalone incomingCallButtons shot.
            incomingCallButtons()
        }
    }

    /**
     * Shows a single button with the same end-call icon and DECLINE style as the decline button,
     * but with the cancel label.
     */
    val cancelCallButton: @Composable () -> Unit = {
        CallActionButton(
            SoftphoneIcons.CallEnd,
            stringResource(Res.string.sa_sp_call_cancel),
            CallActionButtonStyle.DECLINE,
            {},
        )
    }

    // Баннер удержанного звонка с фиксированным именем контакта.
    val heldCallBanner: @Composable ColumnScope.() -> Unit = {
        HeldCallBanner(
            "Пётр Иванов",
            stringResource(Res.string.call_on_hold),
            stringResource(Res.string.call_resume_call),
            false,
            {},
        )
    }

    /**
     * SmsInbox and SmsThread are wrapped without arguments, so any data they show comes from those
     * composables themselves.
     */
    val smsInbox: @Composable () -> Unit = {
        SmsInbox()
    }

    val smsThread: @Composable () -> Unit = {
        SmsThread()
    }

    /**
     * The LazyItemScope receiver lets this lambda be passed as item content to a lazy list. The
     * label is a literal, not a resource, so it does not follow the locale.
     */
    val todayDateDivider: @Composable LazyItemScope.() -> Unit = {
        SmsDateDivider("Сегодня")
    }

    /**
     * Takes both the title and the subtitle from the nothing-found string resources.
     */
    val emptyState: @Composable () -> Unit = {
        SmsEmptyState(
            stringResource(Res.string.sa_sp_sms_nothing_found_title),
            stringResource(Res.string.sa_sp_sms_nothing_found_subtitle),
        )
    }

    // Журнал звонков со значением `null` и со значением `0`.
    val callLogJournalNull: @Composable () -> Unit = {
        CallLogJournal(null)
    }

    /**
     * Passes 0 where the previous lambda passes null, so the pair of shots compares these two
     * inputs to CallLogJournal.
     */
    val callLogJournalZero: @Composable () -> Unit = {
        CallLogJournal(0)
    }

    // Пустой набор на офисной линии.
    val dialPadDefault: @Composable () -> Unit = {
        DialPadHost("", "", null, officeLine)
    }

    // Та же линия, с данными номера: страна, тип и цена.
    val dialPadWithMeta: @Composable () -> Unit = {
        DialPadHost(
            "79161234567",
            "+7 916 123-45-67",
            DialPadNumberMeta(
                "RU",
                DialPadNumberType.MOBILE,
                "2,50 ₽/мин",
            ),
            officeLine,
        )
    }

    // Офисная линия в статусе FAILED.
    val dialPadFailedLine: @Composable () -> Unit = {
        DialPadHost(
            "84951234567",
            "8 495 123-45-67",
            null,
            officeLine.copy(registration = SipLineRegistrationStatus.FAILED),
        )
    }

    // Пэд в режиме DTMF без линии.
    val dtmfDialPad: @Composable () -> Unit = {
        DialPadHost("12#", "12#", null, null, DialPadMode.DTMF)
    }

    // Пикер линий: три линии в разных статусах регистрации.
    val sipLinePicker: @Composable () -> Unit = {
        SipLinePicker(
            persistentListOf(
                officeLine,
                officeLine.copy("102", "Склад", "74957654321", "+7 495 765-43-21", SipLineRegistrationStatus.REGISTERING),
                officeLine.copy("103", "Резерв", "78001234567", "8 800 123-45-67", SipLineRegistrationStatus.UNREGISTERED),
            ),
            officeLine.id,
            {},
            title = "Линия",
        )
    }
}
