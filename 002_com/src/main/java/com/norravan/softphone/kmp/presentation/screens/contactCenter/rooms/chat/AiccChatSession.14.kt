package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.rememberReduceMotion
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_kc1_history
import org.jetbrains.compose.resources.stringResource

/** Collapsible expander defaulting CLOSED. Its own state per node. */
@Composable
fun AiccKc1History(
    rows: List<AiccKc1Row>,
    room: AiccRoom?,
    onOpen: (roomId: String) -> Unit,
) {
    // An empty list renders nothing, not even the header.
    if (rows.isEmpty()) return
    // Not keyed on rows, so the open/closed choice survives recomposition even when the row list
    // changes.
    val open = remember { mutableStateOf(false) }
    val reduced = rememberReduceMotion()
    // Closed rotates the down arrow by -90 degrees so it points sideways; open returns it to 0.
    // With reduced motion the duration is 0, so it snaps.
    val angle by animateFloatAsState(
        targetValue = if (open.value) 0f else -90f,
        animationSpec = tween(if (reduced) 0 else 250),
    )
    // The row count fills the string's placeholder; the same text doubles as the click label.
    val labelText = stringResource(Res.string.aicc_chat_kc1_history, rows.size)
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 4.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .clickable(role = Role.Button, onClickLabel = labelText) {
                    open.value = !open.value
                }
                .padding(vertical = 2.dp),
        ) {
            // Decorative only; the text beside it and the click label carry the meaning.
            Icon(
                Icons.Rounded.KeyboardArrowDown, contentDescription = null,
                tint = SuperAppTheme.elementBrand,
                modifier = Modifier.size(10.dp).rotate(angle),
            )
            Text(
                labelText,
                style = TextStyle(fontSize = 13.sp),
                color = SuperAppTheme.elementBrand,
            )
        }
        AnimatedVisibility(
            visible = open.value,
            enter = expandVertically(tween(if (reduced) 0 else 250)) +
                fadeIn(tween(if (reduced) 0 else 250)),
            exit = shrinkVertically(tween(if (reduced) 0 else 250)) +
                fadeOut(tween(if (reduced) 0 else 250)),
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                modifier = Modifier.padding(vertical = 4.dp),
            ) {
                // Every row gets the same display name, taken from the one room; a null room gives
                // a null name. A click opens that row's own roomId.
                rows.forEach { row ->
                    AiccKc1BlockContent(row = row, displayName = room?.let { AiccRoomFilter.displayName(it) }) {
                        onOpen(row.roomId)
                    }
                }
            }
        }
    }
}

// ===========================================================================
// System lines
// ===========================================================================

data class AiccSystemLineModel(
    val sender: AiccSystemLineSender,
    val bodyKey: String?,
    val loginHistoryKind: AiccLoginHistoryKind? = null,
    /** Human-readable `m.room.name` for the system-room line. */
    val systemRoomName: String? = null,
)

/**
 * Turns an eventId into the system-line model to draw, or null when the event should show no
 * system line.
 */
class AiccSystemLineViewModel(
    private val identity: AiccIdentity,
    /**
     * Per-tile outbound body keyed by eventId ("Login" / "Logout" / "Hang Up"). The `.value`
     * read in-body registers the observation. Null → no body recorded for that eventId.
     */
    internal val originateBodyByEventId: State<Map<String, String?>> = identity.originateBodyByEventId,
) {
    fun modelFor(eventId: String?): AiccSystemLineModel? {
        // A null or unknown eventId has no content, so no line.
        val content = identity.eventContent(eventId) ?: return null
        // Only content whose "aiccRoom" is the boolean true counts; a missing key, false, or a
        // non-boolean value all mean no system line.
        if (content["aiccRoom"]?.jsonPrimitive?.booleanOrNull != true) return null
        val body = identity.body(eventId)
        return when (identity.systemSender(eventId)) {
            AiccSystemLineSender.LOGIN_PROMPT ->
                AiccSystemLineModel(AiccSystemLineSender.LOGIN_PROMPT, bodyKey = "aicc.chat.login_prompt")
            AiccSystemLineSender.ORIGINATE -> {
                // An originateResult marks an echoed control; its body is looked up by this
                // event's own id, and no recorded body means nothing to show.
                if (content["originateResult"] == null) return null
                val origBody = originateBodyByEventId.value[eventId]
                // The else branch returns from modelFor itself, so a null, missing or unrecognized
                // body yields no line at all, never a model with a null bodyKey.
                AiccSystemLineModel(
                    AiccSystemLineSender.ORIGINATE,
                    bodyKey = when (origBody) {
                        "Login" -> "aicc.chat.originate.login"
                        "Logout" -> "aicc.chat.originate.logout"
                        "Hang Up" -> "aicc.chat.originate.hangup"
                        else -> return null   // no known body
                    },
                )
            }
            // System-room lines carry no body key; they show only the room name.
            AiccSystemLineSender.SYSTEM_ROOM ->
                AiccSystemLineModel(
                    AiccSystemLineSender.SYSTEM_ROOM, bodyKey = null,
                    // Null when the content carries no room name.
                    systemRoomName = content["m.room.name"]?.jsonPrimitive?.contentOrNull,
                )
            AiccSystemLineSender.LOGIN_HISTORY ->
                AiccSystemLineModel(
                    AiccSystemLineSender.LOGIN_HISTORY, bodyKey = null,
                    loginHistoryKind = when {
                        // Order matters: content with both "available" and a "history" array is
                        // treated as STATUS.
                        content["available"] != null -> AiccLoginHistoryKind.STATUS
                        content["history"] is JsonArray -> AiccLoginHistoryKind.HISTORY
                        else -> null   // unrecognized content
                    },
                )
            // An event with no recognized system sender never produces a line.
            null -> null
        }
    }
}

/**
 * The inbound tile legend. Content comes from [AiccChatState]'s identity maps via the read-only
 * accessors [AiccChatState.serviceLabelByRoomId] / [AiccChatState.surveyQuestionByRoomId]
 * / [AiccChatState.surveyThanksByRoomId] / [AiccChatState.agentProfileByUserId].
 */
data class AiccLegendContent(
    val serviceLabelByRoomId: Map<String, String> = emptyMap(),
    val surveyQuestionByRoomId: Map<String, String> = emptyMap(),
    val surveyThanksByRoomId: Map<String, String> = emptyMap(),
    val agentProfileByUserId: Map<String, AiccAgentProfile> = emptyMap(),
)
