/*
 * Turns chat domain values into localized display strings, and supplies small shared Compose
 * pieces for the chat window: warning and error bands, loading placeholders and a bordered icon
 * button. Text comes from two places, compose resources through stringResource and the server
 * dictionary from LocalAiccServerDict, so nearly every function must run inside composition.
 * Failure texts form a chain: aiccTimelineErrorText calls aiccChatFailureText, which reaches
 * aiccFailureText for bridge failures. At each step a non-blank server reason wins, and otherwise
 * a generic string is chosen by the failure's kind. Lambdas handed to callers are wrapped in
 * remember keyed on templates or the dictionary, so they stay the same instance across
 * recompositions until those inputs change.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccServerNameKey
import com.norravan.softphone.core.model.aicc.chat.AiccCallNotices
import com.norravan.softphone.core.model.aicc.chat.AiccChangeMark
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccMessageChangeKind
import com.norravan.softphone.core.model.aicc.chat.AiccReplyMark
import com.norravan.softphone.core.model.aicc.chat.AiccRoomChatError
import com.norravan.softphone.core.model.aicc.chat.AiccShownBodies
import com.norravan.softphone.core.model.aicc.rooms.AiccHandlerKind
import com.norravan.softphone.core.model.aicc.rooms.AiccOwnerLabel
import com.norravan.softphone.kmp.presentation.screens.contactCenter.LocalAiccServerDict
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccFailureText
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerText
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitDangerLight

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_action_unsupported
import torbeto.composeapp.generated.resources.aicc_chat_delete_failed
import torbeto.composeapp.generated.resources.aicc_chat_delivery_delivered
import torbeto.composeapp.generated.resources.aicc_chat_delivery_delivered_at
import torbeto.composeapp.generated.resources.aicc_chat_delivery_failed
import torbeto.composeapp.generated.resources.aicc_chat_delivery_failed_reason
import torbeto.composeapp.generated.resources.aicc_chat_delivery_read
import torbeto.composeapp.generated.resources.aicc_chat_delivery_read_by
import torbeto.composeapp.generated.resources.aicc_chat_delivery_sent
import torbeto.composeapp.generated.resources.aicc_chat_delivery_sent_at
import torbeto.composeapp.generated.resources.aicc_chat_edit_failed
import torbeto.composeapp.generated.resources.aicc_chat_enter_failed_reason
import torbeto.composeapp.generated.resources.aicc_chat_guest
import torbeto.composeapp.generated.resources.aicc_chat_handler_ai_agent
import torbeto.composeapp.generated.resources.aicc_chat_handler_external_agent
import torbeto.composeapp.generated.resources.aicc_chat_handler_n8n_flow
import torbeto.composeapp.generated.resources.aicc_chat_handler_operator
import torbeto.composeapp.generated.resources.aicc_chat_handler_operator_queue
import torbeto.composeapp.generated.resources.aicc_chat_handler_scenario_bot
import torbeto.composeapp.generated.resources.aicc_chat_history_failed
import torbeto.composeapp.generated.resources.aicc_chat_matrix_rejected
import torbeto.composeapp.generated.resources.aicc_chat_matrix_unavailable
import torbeto.composeapp.generated.resources.aicc_chat_operator
import torbeto.composeapp.generated.resources.aicc_chat_owner_none
import torbeto.composeapp.generated.resources.aicc_chat_owner_seat
import torbeto.composeapp.generated.resources.aicc_chat_retry
import torbeto.composeapp.generated.resources.aicc_chat_session_expired_relogin
import torbeto.composeapp.generated.resources.aicc_chat_session_expired_text
import torbeto.composeapp.generated.resources.aicc_chat_session_expired_title
import torbeto.composeapp.generated.resources.aicc_chat_you
import torbeto.composeapp.generated.resources.aicc_rooms_problem_access
import torbeto.composeapp.generated.resources.aicc_rooms_problem_network
import torbeto.composeapp.generated.resources.aicc_rooms_problem_server
import torbeto.composeapp.generated.resources.aicc_rooms_problem_session
import torbeto.composeapp.generated.resources.aicc_rooms_request_rejected
import torbeto.composeapp.generated.resources.aicc_srv_name_ai_agent
import torbeto.composeapp.generated.resources.aicc_srv_name_ai_assistant
import torbeto.composeapp.generated.resources.aicc_srv_name_bot
import torbeto.composeapp.generated.resources.aicc_srv_name_call
import torbeto.composeapp.generated.resources.aicc_srv_name_client
import torbeto.composeapp.generated.resources.aicc_srv_name_lk_user
import torbeto.composeapp.generated.resources.aicc_srv_name_operator
import torbeto.composeapp.generated.resources.aicc_srv_name_operator_number
import torbeto.composeapp.generated.resources.aicc_srv_name_scenario
import torbeto.composeapp.generated.resources.aicc_srv_name_scenario_named
import torbeto.composeapp.generated.resources.aicc_srv_name_seat
import torbeto.composeapp.generated.resources.aicc_srv_name_us
import torbeto.composeapp.generated.resources.aicc_srv_name_widget

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Красный текст полосы ошибки чата. */
val AICC_CHAT_RED = Color(0xFFF04438)

/** Приглушённый цвет второстепенных подписей чата. */
val AICC_CHAT_MUTED = Color(0xFF98A2B3)

/** Фон предупреждающей полосы. */
val AICC_CHAT_WARN_FILL = Color(0xFFFFF4E0)

/** Текст предупреждающей полосы. */
val AICC_CHAT_WARN_INK = Color(0xFF6B4300)

/** Горизонтальные поля полос чата. */
const val AICC_CHAT_PAD_DP = 24

/**
 * Font size shared by the text of both chat bands.
 */
private const val BAND_FONT_SP = 13
/**
 * Outer square size of the chat icon button; the glyph is drawn at ICON_GLYPH_DP inside it.
 */
private const val ICON_BUTTON_DP = 32
private const val ICON_GLYPH_DP = 16
private const val ICON_BORDER_DP = 2
private const val ICON_RADIUS_DP = 8
/**
 * Opacity applied to the whole icon button, border included, while it is disabled.
 */
private const val DISABLED_ALPHA = 0.5f
/**
 * HTTP Not Found; aiccActionFailureText treats it as an unsupported action when the server sends
 * no reasonMsg.
 */
private const val NOT_FOUND = 404

/** Аргумент-заглушка, подставляемый в шаблоны имён серверных маркеров. */
private const val SERVER_NAME_SLOT = "\u0000"

/** Имена авторов сообщений окна чата: гость, «Вы», оператор и серверные маркеры. */
@Composable
fun rememberAiccAuthorNames(): AiccAuthorNames =
    AiccAuthorNames(
        stringResource(Res.string.aicc_chat_guest),
        stringResource(Res.string.aicc_chat_you),
        stringResource(Res.string.aicc_chat_operator),
        rememberAiccServerNames()
    )

/** Ключ маркера имени → ресурс шаблона. */
private fun resource(key: AiccServerNameKey): StringResource =
    when (key) {
        // The when has no else branch, so adding an AiccServerNameKey entry stops compilation
        // until that entry gets a template here.
        AiccServerNameKey.OPERATOR -> Res.string.aicc_srv_name_operator
        AiccServerNameKey.SEAT -> Res.string.aicc_srv_name_seat
        AiccServerNameKey.AI_ASSISTANT -> Res.string.aicc_srv_name_ai_assistant
        AiccServerNameKey.US -> Res.string.aicc_srv_name_us
        AiccServerNameKey.CLIENT -> Res.string.aicc_srv_name_client
        AiccServerNameKey.BOT -> Res.string.aicc_srv_name_bot
        AiccServerNameKey.CALL -> Res.string.aicc_srv_name_call
        AiccServerNameKey.SCENARIO -> Res.string.aicc_srv_name_scenario
        AiccServerNameKey.WIDGET -> Res.string.aicc_srv_name_widget
        AiccServerNameKey.LK_USER -> Res.string.aicc_srv_name_lk_user
        AiccServerNameKey.AI_AGENT -> Res.string.aicc_srv_name_ai_agent
        AiccServerNameKey.SCENARIO_NAMED -> Res.string.aicc_srv_name_scenario_named
        AiccServerNameKey.OPERATOR_NUMBER -> Res.string.aicc_srv_name_operator_number
    }

/** Разрешитель серверных маркеров имён по локализованным шаблонам. */
@Composable
fun rememberAiccServerNames(): (String) -> String {
    // One template per enum entry, each formatted with SERVER_NAME_SLOT as its only argument.
    // associateWith walks the entries in declaration order, so the number and order of
    // stringResource calls is fixed between recompositions. Map equality compares contents, so
    // remember keeps the old resolver while every localized string stays the same.
    val templates =
        AiccServerNameKey.entries.associateWith { key ->
            stringResource(resource(key), SERVER_NAME_SLOT)
        }
    // Резолвер пересоздаётся только при смене шаблонов.
    return remember(templates) { AiccServerNameResolver(templates)::resolve }
}

/** Показываемый текст сообщения на языке активного серверного словаря. */
@Composable
fun rememberAiccShownBody(): (AiccChatMessage) -> String {
    // Reading the CompositionLocal here makes the caller recompose when a different dictionary is
    // provided. The lambda below captures that dictionary's language and template, and
    // remember(dict) rebuilds it only for a new dictionary.
    val dict = LocalAiccServerDict.current
    return remember(dict) {
        { message: AiccChatMessage -> AiccShownBodies.shownBody(message, dict.language, dict::template) }
    }
}

/**
 * Автор плашек о звонке, локализованный через активный серверный словарь,
 * см. [AiccCallNotices.author].
 */
@Composable
fun aiccCallNoticeAuthor(): String? {
    // The result may be null. It is cached per dictionary, so AiccCallNotices.author runs again
    // only when the dictionary changes.
    val dict = LocalAiccServerDict.current
    return remember(dict) { AiccCallNotices.author(dict.language, dict::template) }
}

/** Локализованный текст владельца комнаты. */
@Composable
fun aiccOwnerText(label: AiccOwnerLabel): String =
    when (label) {
        // An owner that is not set and a handler of UNKNOWN kind both resolve to this same string.
        AiccOwnerLabel.None -> stringResource(Res.string.aicc_chat_owner_none)
        AiccOwnerLabel.Seat -> stringResource(Res.string.aicc_chat_owner_seat)
        // A plain Operator owner reuses the same string as a Handler of kind OPERATOR.
        AiccOwnerLabel.Operator -> stringResource(Res.string.aicc_chat_handler_operator)
        is AiccOwnerLabel.Named -> aiccServerName(label.name)
        is AiccOwnerLabel.Handler ->
            when (label.kind) {
                // The inner when has no else branch, so every AiccHandlerKind needs a string, and
                // a new kind will not compile until one is added.
                AiccHandlerKind.SCENARIO_BOT -> stringResource(Res.string.aicc_chat_handler_scenario_bot)
                AiccHandlerKind.OPERATOR -> stringResource(Res.string.aicc_chat_handler_operator)
                AiccHandlerKind.OPERATOR_QUEUE -> stringResource(Res.string.aicc_chat_handler_operator_queue)
                AiccHandlerKind.N8N_FLOW -> stringResource(Res.string.aicc_chat_handler_n8n_flow)
                AiccHandlerKind.AI_AGENT -> stringResource(Res.string.aicc_chat_handler_ai_agent)
                AiccHandlerKind.EXTERNAL_AGENT -> stringResource(Res.string.aicc_chat_handler_external_agent)
                // Неизвестный обработчик показывается как «владелец не задан».
                AiccHandlerKind.UNKNOWN -> stringResource(Res.string.aicc_chat_owner_none)
            }
    }

/** Локализованная строка статуса доставки своего сообщения. */
@Composable
fun aiccDeliveryText(mark: AiccReplyMark, names: Map<String, String>, selfId: String?, now: Long): String {
    // Computed before the branch and used only by the ReadBy case to turn the reader id into a
    // name.
    val authors = rememberAiccAuthorNames()
    // aiccDeliveryLabel picks the label from the mark, the names map, the own id and the current
    // time. Each case then chooses the "at" variant of its string when a time is present, and the
    // plain variant otherwise.
    return when (val label = aiccDeliveryLabel(mark, names, selfId, now)) {
        is AiccDeliveryLabel.Sent ->
            label.at?.let { stringResource(Res.string.aicc_chat_delivery_sent_at, it) }
                ?: stringResource(Res.string.aicc_chat_delivery_sent)
        is AiccDeliveryLabel.Delivered ->
            label.at?.let { stringResource(Res.string.aicc_chat_delivery_delivered_at, it) }
                ?: stringResource(Res.string.aicc_chat_delivery_delivered)
        is AiccDeliveryLabel.ReadBy ->
            stringResource(Res.string.aicc_chat_delivery_read_by, authors.of(label.reader), label.at)
        // Unlike ReadBy, this case carries no reader or time, so the bare "read" string is shown.
        AiccDeliveryLabel.Read -> stringResource(Res.string.aicc_chat_delivery_read)
        is AiccDeliveryLabel.Failed -> {
            // Локализованная причина от сервера, иначе сырая `reason`.
            val reason = aiccServerText(mark.reasonMsg)?.takeIf { it.isNotEmpty() } ?: label.reason
            // A reason is looked for first in the server dictionary; an empty result falls through
            // to the label's raw reason. Only when both are null is the plain "failed" string
            // used, without a reason.
            reason?.let { stringResource(Res.string.aicc_chat_delivery_failed_reason, it) }
                ?: stringResource(Res.string.aicc_chat_delivery_failed)
        }
    }
}

/** Полоса «сессия истекла» с кнопкой повторного входа. */
@Composable
fun AiccSessionExpiredBand(onRelogin: () -> Unit, modifier: Modifier = Modifier) {
    // The row spans the full width and uses the same warning fill and horizontal padding as the
    // non-error AiccChatBand, so the two bands line up.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .background(AICC_CHAT_WARN_FILL)
                .padding(horizontal = AICC_CHAT_PAD_DP.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Title and body share one Text, so they wrap as a single paragraph. Only the title span
        // is semibold.
        Text(
            text =
                buildAnnotatedString {
                    withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                        append(stringResource(Res.string.aicc_chat_session_expired_title))
                    }
                    // A plain space separates the title from the body, because both strings are
                    // appended with no separator of their own.
                    append(" ")
                    append(stringResource(Res.string.aicc_chat_session_expired_text))
                },
            modifier = Modifier.weight(1f),
            color = AICC_CHAT_WARN_INK,
            style = TextStyle(fontSize = BAND_FONT_SP.sp)
        )
        // The button takes its natural width at the row's end, because the text before it has
        // weight 1f and fills whatever space is left.
        TextButton(stringResource(Res.string.aicc_chat_session_expired_relogin), onRelogin)
    }
}

/**
 * Текст неудачи действия чата: на 404 без локализуемой причины или на пустую
 * неожиданную ошибку — «действие не поддерживается»; иначе при [keyed] — текст
 * неудачи с запасным [fallback], без него — сам [fallback].
 */
@Composable
fun aiccActionFailureText(failure: AiccFailure?, fallback: String, keyed: Boolean): String {
    // With no failure there is nothing to classify, so the caller's fallback is returned
    // unchanged.
    if (failure == null) return fallback
    // && binds tighter than ||, so there are two independent cases. In the first, the HTTP code is
    // 404 and reasonMsg is null. In the second, an Unexpected failure has no httpCode, reason or
    // reasonMsg. For example, a 404 that carries a reasonMsg is not counted as missing and
    // continues to the keyed check.
    val missing =
        failure.httpCode?.let { it == NOT_FOUND && failure.reasonMsg == null } == true ||
            failure is AiccFailure.Unexpected &&
            failure.httpCode == null &&
            failure.reason == null &&
            failure.reasonMsg == null
    // Both "missing" cases show the same unsupported-action string, whatever the keyed flag is.
    if (missing) return stringResource(Res.string.aicc_chat_action_unsupported)
    // When keyed is false, server details are ignored and only the fallback is shown. When it is
    // true, the imported two-argument aiccFailureText is given both the failure and the fallback.
    return if (keyed) aiccFailureText(failure, fallback) else fallback
}

/**
 * Текст неудачи моста ([AiccFailure]): причина от сервера, иначе —
 * общая строка ошибки по виду неудачи.
 */
@Composable
fun aiccFailureText(failure: AiccFailure): String =
    failure.reason?.takeIf { it.isNotBlank() }
        ?: when (failure) {
            is AiccFailure.Unauthorized -> stringResource(Res.string.aicc_rooms_problem_session)
            is AiccFailure.Forbidden -> stringResource(Res.string.aicc_rooms_problem_access)
            is AiccFailure.Server -> stringResource(Res.string.aicc_rooms_problem_server, failure.httpCode)
            is AiccFailure.Network -> stringResource(Res.string.aicc_rooms_problem_network)
            is AiccFailure.Unexpected ->
                stringResource(Res.string.aicc_rooms_request_rejected, failure.httpCode?.toString() ?: "—")
        }

/** Локализованный текст отказа чата ([AiccChatFailure]). */
@Composable
fun aiccChatFailureText(failure: AiccChatFailure): String =
    when (failure) {
        // NotConnected and a Matrix failure with neither a usable reason nor an httpCode both end
        // in this same "unavailable" string.
        AiccChatFailure.NotConnected -> stringResource(Res.string.aicc_chat_matrix_unavailable)
        // Непустая причина от сервера, иначе отказ с HTTP-кодом, иначе «чат недоступен».
        is AiccChatFailure.Matrix ->
            (failure.reason?.takeIf { it.isNotBlank() })
                ?: failure.httpCode
                    ?.let { stringResource(Res.string.aicc_chat_matrix_rejected, it.toString()) }
                ?: stringResource(Res.string.aicc_chat_matrix_unavailable)
        is AiccChatFailure.Bridge -> aiccFailureText(failure.failure)
        // Отказ упоминания места — текст исходной причины.
        is AiccChatFailure.MentionSeat -> aiccChatFailureText(failure.cause)
    }

/** Локализованный текст ошибки ленты чата ([AiccRoomChatError]). */
@Composable
fun aiccTimelineErrorText(error: AiccRoomChatError): String =
    when (error) {
        is AiccRoomChatError.Session -> aiccChatFailureText(error.failure)
        is AiccRoomChatError.Enter ->
            stringResource(Res.string.aicc_chat_enter_failed_reason, aiccChatFailureText(error.failure))
        is AiccRoomChatError.History, is AiccRoomChatError.Thread ->
            stringResource(Res.string.aicc_chat_history_failed)
    }

/**
 * Текстовая полоса чата: предупреждение ([error] = false) или красная ошибка.
 * [onRetry] добавляет справа кнопку «Повторить».
 */
@Composable
fun AiccChatBand(text: String, error: Boolean, modifier: Modifier = Modifier, onRetry: (() -> Unit)? = null) {
    // An error band uses the theme's light danger fill with red text. A warning band uses
    // AICC_CHAT_WARN_FILL with the theme's primary text color, not AICC_CHAT_WARN_INK.
    val background = if (error) SuperAppTheme.kitDangerLight else AICC_CHAT_WARN_FILL
    // Same padding and arrangement as AiccSessionExpiredBand, so a warning band and the session
    // band look alike apart from their content.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .background(background)
                .padding(horizontal = AICC_CHAT_PAD_DP.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets long text wrap inside the space left over, so the retry button is never
        // pushed off the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = if (error) AICC_CHAT_RED else SuperAppTheme.colors.textPrimary,
            style = TextStyle(fontSize = BAND_FONT_SP.sp)
        )
        // Without a callback the band holds only text, which is then free to fill the whole row.
        if (onRetry != null) TextButton(stringResource(Res.string.aicc_chat_retry), onRetry)
    }
}

/** Скелетный блок-заглушка на время загрузки. */
@Composable
fun AiccGhost(width: Dp, height: Dp, modifier: Modifier = Modifier, round: Boolean = false) {
    // CircleShape rounds the corners by half the size, so a round ghost with unequal width and
    // height becomes a pill, not a circle.
    val shape = if (round) CircleShape else RoundedCornerShape(4.dp)
    // Clip comes before background, so the placeholder fill follows the rounded or circular shape
    // and not the bounding box.
    Box(
        modifier =
            modifier
                .width(width)
                .height(height)
                .clip(shape)
                .background(SuperAppTheme.colors.chipContainer)
    )
}

/**
 * Иконка-кнопка окна чата: квадрат со скруглёнными углами и рамкой фирменного цвета.
 * [active] — залитое состояние. [label] служит подсказкой [BackofficeTooltip] и подписью a11y.
 */
@Composable
fun AiccChatIconButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    active: Boolean = false
) = AiccChatIconButton(rememberVectorPainter(icon), label, onClick, modifier, enabled, active)

/** [AiccChatIconButton] поверх [Painter]. */
@Composable
fun AiccChatIconButton(
    painter: Painter,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    active: Boolean = false
) {
    // The brand color is used for the border in every state. It is also the fill when active and
    // the glyph tint when inactive.
    val brand = SuperAppTheme.elementBrand
    // One shape instance is shared by clip and border, so the fill, the border and the touch
    // ripple share the same corners.
    val shape = RoundedCornerShape(ICON_RADIUS_DP.dp)
    // The label serves both as the tooltip text and, below, as the click label and content
    // description.
    BackofficeTooltip(label) {
        // Modifier order matters here. alpha comes first, so disabling dims the fill, the border
        // and the glyph together. clip comes before background and clickable, so the fill and the
        // ripple stay inside the rounded square.
        Box(
            modifier =
                modifier
                    .size(ICON_BUTTON_DP.dp)
                    .alpha(if (enabled) 1f else DISABLED_ALPHA)
                    .clip(shape)
                    .background(if (active) brand else SuperAppTheme.colors.background)
                    .border(ICON_BORDER_DP.dp, brand, shape)
                    .clickable(enabled = enabled, onClickLabel = label, role = Role.Button, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // Colors swap in the active state: the glyph takes the screen background color over a
            // brand-filled square. In the inactive state it is brand-tinted over the background.
            Icon(
                painter = painter,
                contentDescription = label,
                modifier = Modifier.size(ICON_GLYPH_DP.dp),
                tint = if (active) SuperAppTheme.colors.background else brand
            )
        }
    }
}

/**
 * Текст неудачи правки или удаления сообщения: локализованная причина сервера,
 * иначе сырая `reason`; без причины фраза не оканчивается двоеточием.
 */
@Composable
fun aiccChangeFailedText(mark: AiccChangeMark): String {
    // The server-localized text is kept when it is non-empty, and otherwise mark.reason is used.
    // The isNotBlank filter then turns a blank result into null. A whitespace-only localized text
    // therefore gives null, not the raw reason.
    val reason = (aiccServerText(mark.reasonMsg)?.takeIf { it.isNotEmpty() } ?: mark.reason)
        ?.takeIf { it.isNotBlank() }
    // Only EDIT selects the edit string; every other change kind gets the delete string.
    val key =
        if (mark.kind == AiccMessageChangeKind.EDIT) {
            Res.string.aicc_chat_edit_failed
        } else {
            Res.string.aicc_chat_delete_failed
        }
    // The template is formatted even when there is no reason, using an empty argument. For
    // example, a template shaped like "Edit failed: %1$s" becomes "Edit failed: ", and the trims
    // below reduce it to "Edit failed".
    val text = stringResource(key, reason.orEmpty())
    // Без причины шаблон оканчивается двоеточием (обычным или полноширинным) — срезаем его вместе с пробелами.
    return if (reason == null) text.trimEnd().trimEnd(':', '：').trimEnd() else text
}
