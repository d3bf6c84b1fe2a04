package com.norravan.softphone.core.model.aicc.assistant

import com.norravan.softphone.core.model.aicc.connectors.AiccAiAllowed
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistant
import com.norravan.softphone.core.model.aicc.connectors.botModePositions
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomSessions

/**
 * Session-view AI-assistant pure rules. A session can carry an assistant (`ai.bot`) with its own
 * FIXED mode set; when absent, the generic per-room [botModePositions] rules apply.
 */

/**
 * The bot-mode positions the session view offers. Assistant present → fixed from
 * `ai.support` (`answers` → OFF/HINT/ACTIVE, otherwise OFF/HINT);
 * else the generic [botModePositions] per-room rules.
 */
fun sessionBotModePositions(
    ai: AiccAiAssistant?,
    allowed: AiccAiAllowed,
    current: AiccBotMode?,
): List<AiccBotMode> {
    // An empty `bot` string counts as no assistant, so the generic rules apply; [allowed] and
    // [current] only matter on that path.
    return if (ai != null && !ai.bot.isNullOrEmpty()) {
        // With an assistant, ACTIVE is offered only when it supports answers; OFF and HINT are
        // offered either way.
        if (ai.support.answers) listOf(AiccBotMode.OFF, AiccBotMode.HINT, AiccBotMode.ACTIVE)
        else listOf(AiccBotMode.OFF, AiccBotMode.HINT)
    } else {
        // With no assistant, the offered modes depend on the room's allowed set and the current
        // mode.
        botModePositions(allowed, current)
    }
}

/** Is the bot paused? Only true when the mode parses to ACTIVE. */
fun aiPausedOf(botMode: String?, aiPaused: Boolean?): Boolean =
    aiPaused == true && AiccRoomSessions.parseBotMode(botMode) == AiccBotMode.ACTIVE

/**
 * The mode the session view highlights. While a change is pending it shows the chosen
 * [pending] mode. A paused ACTIVE bot is shown as nothing selected.
 */
fun botModeShown(current: AiccBotMode, paused: Boolean, pending: AiccBotMode?): AiccBotMode? =
    pending ?: if (paused && current == AiccBotMode.ACTIVE) null else current
