package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixReaction
import com.norravan.softphone.core.model.matrix.backofficeReactionDueIso
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVMState
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeReactionTermLabel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlin.time.Instant
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_reaction_badge_answered
import torbeto.composeapp.generated.resources.bo_reaction_badge_no_term
import torbeto.composeapp.generated.resources.bo_reaction_badge_overdue
import torbeto.composeapp.generated.resources.bo_reaction_badge_partly
import torbeto.composeapp.generated.resources.bo_reaction_badge_until
import torbeto.composeapp.generated.resources.bo_reaction_required
import org.jetbrains.compose.resources.stringResource

/**
 * Reply tracking for a backoffice reaction term: addressees, who answered, and the due time.
 */
data class BackofficeReactionStatus(
    val term: String,
    val dueMs: Long?,
    val addressees: List<String>,
    val answered: List<String>,
    val isAnswered: Boolean,
    val isOverdue: Boolean,
)

private data class BadgeInk(
    val fill: Color,
    val text: Color,
    val weight: FontWeight,
)

/** The reaction terms, in the order the composer offers them. */
internal val REACTION_TERMS = setOf("urgent", "hour", "today", "none")
private const val DEFAULT_REACTION_TERM = "today"

// Agent account MXIDs start with @c-<id>-a-.
private val AGENT_MXID = Regex("^@c-[0-9]+-a-")

private const val BADGE_SP = 11
private const val BADGE_LINE_SP = 18
private const val PROGRESS_ALPHA = 0.85f
/**
 * Extra wait past the deadline before the due tick reads the clock.
 */
private const val OVERDUE_TICK_SLACK_MS = 500L

/** Due time in epoch ms for a reaction term anchored at message creation, or null when
 *  no due time is available. */
fun backofficeReactionDueMs(term: String, sentAtMs: Long): Long? =
    parseIsoEpochMs(backofficeReactionDueIso(term, Instant.fromEpochMilliseconds(sentAtMs)))

/** All MXIDs that identify a backoffice bot — service users plus AI agents. Mentions of
 *  a bot never "require reaction". */
private fun botIdsOf(state: MatrixVMState): Set<String> =
    state.backofficeMatrixBots.matrixUserIds + state.backofficeMatrixBots.serviceUserIds +
        state.backofficeAiAgents.map { it.matrixUserId }

/** A human backoffice participant: not a service user, not an AI agent. */
fun isBackofficePerson(
    userId: String,
    botIds: Set<String>,
): Boolean = userId !in botIds && !AGENT_MXID.containsMatchIn(userId)

/**
 * Answer is recognized when ANY of the reply / mention / emoji-reaction forms points at
 * who asked:
 *   - any reaction on the root by the addressee;
 *   - a reply by the addressee in the marked message's id-thread;
 *   - a message by the addressee in the marked message's chain-thread;
 *   - a message by the addressee after the root mentioning the requester (no
 *     reply/chain needed).
 * [repliedSenderId] is the replied-to message's sender, null when not a reply.
 */
fun backofficeReactionStatus(
    message: MatrixMessage,
    messages: List<MatrixMessage>,
    reactions: List<MatrixReaction>,
    repliedSenderId: String?,
    isPerson: (String) -> Boolean,
    nowMs: Long,
): BackofficeReactionStatus? {
    val rawTerm = message.reactionRequiredTerm ?: return null
    // An unknown non-null term still marks the message and is treated as "today" rather than
    // dropping the badge.
    val term = if (rawTerm in REACTION_TERMS) rawTerm else DEFAULT_REACTION_TERM
    // Mentions plus the replied-to sender, deduplicated, without blanks, the sender themself and
    // anyone isPerson rejects; this list can be empty.
    val addressees =
        (message.mentionedUserIds + listOfNotNull(repliedSenderId))
            .distinct()
            .filter { it.isNotBlank() && it != message.senderId && isPerson(it) }
    // A reaction on the root by an addressee counts whatever its time; messages count only when
    // strictly newer than the root. A later message mentioning the requester counts even outside
    // the reply or chain thread.
    val answered =
        addressees.filter { addressee ->
            reactions.any { addressee in it.senders } ||
                messages.any { other ->
                    other.senderId == addressee &&
                        other.timestamp > message.timestamp && (
                            other.replyToEventId == message.id ||
                                other.backofficeChainRoot == message.id ||
                                message.senderId in other.mentionedUserIds
                        )
                }
        }
    // Answered only when every addressee answered; with no addressees the status is never
    // answered, so it can still turn overdue.
    val isAnswered = addressees.isNotEmpty() && answered.size == addressees.size
    val dueMs = backofficeReactionDueMs(term, message.timestamp)
    return BackofficeReactionStatus(
        term = term,
        dueMs = dueMs,
        addressees = addressees,
        answered = answered,
        isAnswered = isAnswered,
        isOverdue = !isAnswered && dueMs != null && nowMs > dueMs,
    )
}

/**
 * Self-contained status badge for a marked message: resolves the room's messages, the
 * backoffice bot/agent MXID set and the live reactions itself, recomputes
 * reactionStatus, and schedules its own per-instance due tick (stops at the due edge or
 * once answered). Renders nothing for an unmarked message. [repliedSenderId] overrides
 * the resolved reply target.
 */
@Composable
fun BackofficeReactionBadgeFor(
    viewModel: MatrixVM,
    message: MatrixMessage,
    repliedSenderId: String?,
    modifier: Modifier = Modifier,
) {
    // Unmarked messages render nothing and set up no flows or effects.
    if (message.reactionRequiredTerm == null) return
    val roomId = message.roomId
    // The initial value is read from the current state so the first frame already has the room's
    // messages; distinctUntilChanged limits updates to real changes of this room's list.
    val messages by remember(viewModel, roomId) {
        viewModel.state
            .map { it.messagesMap[roomId] ?: emptyList() }
            .distinctUntilChanged()
    }.collectAsState(initial = viewModel.state.value.messagesMap[roomId] ?: emptyList())
    val botIds by remember(viewModel) {
        viewModel.state.map { botIdsOf(it) }.distinctUntilChanged()
    }.collectAsState(initial = viewModel.state.value.let { botIdsOf(it) })
    val reactions by remember(viewModel, roomId, message.id) {
        viewModel.reactions(roomId, message.id)
    }.collectAsState(initial = emptyList())
    // Keyed on the message id only, so the time stays fixed until the due tick writes it.
    val nowMs = remember(message.id) { mutableLongStateOf(backofficeNowMs()) }
    // An explicit repliedSenderId wins; otherwise the target is looked up among loaded room
    // messages and is null when absent.
    val replied = repliedSenderId
        ?: message.replyToEventId?.let { replyId -> messages.find { m -> m.id == replyId }?.senderId }
    val status =
        remember(message, messages, reactions, botIds, replied, nowMs.longValue) {
            backofficeReactionStatus(
                message = message,
                messages = messages,
                reactions = reactions,
                repliedSenderId = replied,
                isPerson = { userId -> isBackofficePerson(userId, botIds) },
                nowMs = nowMs.longValue,
            )
        }
    if (status == null) return
    // Own due tick: flips the badge to Overdue shortly after the deadline without any other trigger.
    val dueMs = status.dueMs
    val isAnswered = status.isAnswered
    val isOverdueNow = status.isOverdue
    // Restarts whenever the deadline, answered or overdue state changes, which cancels any pending
    // wait.
    LaunchedEffect(dueMs, isAnswered, isOverdueNow) {
        if (dueMs != null && !isAnswered && !isOverdueNow) {
            val wait = dueMs - backofficeNowMs()
            // The slack puts the next reading strictly past dueMs, since isOverdue uses a strict
            // comparison. Example: due 60000 ms ahead waits 60500 ms. A deadline already reached
            // skips the wait and updates at once.
            if (wait > 0) delay(wait + OVERDUE_TICK_SLACK_MS)
            // The new time recomputes the status; once it turns overdue the effect keys change and
            // the restarted effect schedules nothing further.
            nowMs.longValue = backofficeNowMs()
        }
    }
    BackofficeReactionBadge(status = status, nowMs = nowMs.longValue, modifier = modifier)
}

/**
 * isOverdue and isAnswered never hold together, so the urgent colours apply only to pending
 * messages.
 */
private fun badgeInk(status: BackofficeReactionStatus): BadgeInk =
    when {
        status.isOverdue ->
            BadgeInk(
                Color(0xFFD92D20),
                Color.White,
                FontWeight.SemiBold,
            )
        status.isAnswered ->
            BadgeInk(
                Color(0xFFECFDF3),
                Color(0xFF067647),
                FontWeight.Medium,
            )
        status.term == "urgent" ->
            BadgeInk(
                Color(0xFFFFF1F0),
                Color(0xFFC4320A),
                FontWeight.SemiBold,
            )
        else ->
            BadgeInk(
                Color(0xFFFFF4E5),
                Color(0xFFB54708),
                FontWeight.SemiBold,
            )
    }

@Composable
fun BackofficeReactionBadge(
    status: BackofficeReactionStatus,
    nowMs: Long,
    modifier: Modifier = Modifier,
) {
    val dueMs = status.dueMs
    val core: String =
        when {
            status.isAnswered -> stringResource(Res.string.bo_reaction_badge_answered)
            dueMs == null -> stringResource(Res.string.bo_reaction_badge_no_term)
            else -> {
                val until = stringResource(Res.string.bo_reaction_badge_until)
                val prefix =
                    when {
                        // Overdue takes the place of the urgent label; both precede the due time.
                        status.isOverdue -> "${stringResource(Res.string.bo_reaction_badge_overdue)} · "
                        status.term == "urgent" -> "${backofficeReactionTermLabel("urgent")} · "
                        else -> ""
                    }
                "$prefix$until ${formatActivityTime(dueMs, nowMs)}"
            }
        }
    // Progress shows only for several addressees when some, but not all, have answered.
    val partly =
        !status.isAnswered && status.addressees.size > 1 && status.answered.isNotEmpty()
    val partlyText: String? =
        if (!partly) {
            null
        } else {
            // The placeholders take the counts, e.g. one of three addressees answered gives 1 and
            // 3.
            stringResource(Res.string.bo_reaction_badge_partly)
                .replace("{answered}", status.answered.size.toString())
                .replace("{total}", status.addressees.size.toString())
        }
    val ink = badgeInk(status)
    BackofficeTooltip(
        text =
            "${stringResource(Res.string.bo_reaction_required)}: " +
                backofficeReactionTermLabel(status.term),
    ) {
        Row(
            modifier =
                modifier
                    .background(ink.fill, RoundedCornerShape(8.dp))
                    .padding(horizontal = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val spStyle =
                TextStyle(
                    fontSize = BADGE_SP.sp,
                    fontWeight = ink.weight,
                    lineHeight = BADGE_LINE_SP.sp,
                )
            // Flag glyph in the badge's text color.
            Text(text = "⚑", color = ink.text, maxLines = 1, style = spStyle)
            // Single Text so the partial progress (" 1/2") is an independently styled
            // inline span on the same line.
            val label =
                buildAnnotatedString {
                    append(core)
                    if (partlyText != null) {
                        withStyle(
                            SpanStyle(
                                color = ink.text.copy(alpha = PROGRESS_ALPHA),
                                fontWeight = FontWeight.Normal,
                            ),
                        ) {
                            append(" ")
                            append(partlyText)
                        }
                    }
                }
            // Kept on one line so the badge never wraps inside the row.
            Text(text = label, color = ink.text, softWrap = false, maxLines = 1, style = spStyle)
        }
    }
}
