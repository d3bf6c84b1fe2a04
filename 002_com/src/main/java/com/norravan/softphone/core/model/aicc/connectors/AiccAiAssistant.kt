package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.chat.botUserIdOf
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode

/** Per-connector AI assistant settings. */
@Serializable
data class AiccAiAssistant(
    @SerialName("answers")
    val answers: Boolean = true,
    @SerialName("hints")
    val hints: Boolean = true,
    @SerialName("answerAfterSec")
    val answerAfterSec: Int? = null,
    @SerialName("answerAfterDefaultSec")
    val answerAfterDefaultSec: Int = 180,
    @SerialName("support")
    val support: AiccAiSupport = AiccAiSupport(),
    @SerialName("bot")
    val bot: String? = null,
)

/**
 * Гейты AI-бота: подсказки доступны, если канал их не поддерживает или они уже включены;
 * ответы — так же; «бот отвечает» — только при назначенном боте и включённых поддерживаемых ответах.
 */
fun aiAllowed(ai: AiccAiAssistant?): AiccAiAllowed {
    // With no assistant settings, answers and hints are both allowed; botAnswers is not passed
    // here.
    if (ai == null) return AiccAiAllowed(answers = true, hints = true)
    return AiccAiAllowed(
        answers = !ai.support.answers || ai.answers,
        hints = !ai.support.hints || ai.hints,
        botAnswers = !ai.bot.isNullOrEmpty() && ai.support.answers && ai.answers,
    )
}

/**
 * Опции выбора AI-бота: {@code bots} + назначенный {@code selected}, если его нет в списке.
 */
fun botSelectOptions(bots: List<AiccRoomBot>, selected: String?): List<AiccRoomBot> =
    if (selected.isNullOrEmpty() || bots.any { it.mxid == selected })

        /**
         * An assigned bot missing from the list is put first so the select can still show it; the
         * slug falls back to "" when botUserIdOf gives null.
         */
        bots else listOf(AiccRoomBot(selected, botUserIdOf(selected)?.slug ?: "", selected)) + bots

/**
 * Порядок и состав делений тумблера бота: «Выкл → Подсказки → Ответы». Режим HINT
 * показывается, только если подсказки разрешены (allowed.hints) или режим уже включён;
 * ACTIVE — только если разрешены ответы.
 */
fun botModePositions(allowed: AiccAiAllowed, current: AiccBotMode?): List<AiccBotMode> =
    buildList {
        // OFF is always present, so the switch shows only when HINT or ACTIVE is added.
        add(AiccBotMode.OFF)
        // HINT stays listed while it is the current mode even if hints are no longer allowed, so
        // the active mode remains visible.
        if (allowed.hints || current == AiccBotMode.HINT) add(AiccBotMode.HINT)
        if (allowed.answers) add(AiccBotMode.ACTIVE)
    }

/** Показывать ли переключатель режима бота: только если позиций больше одной. */
fun botModeSwitchShown(positions: List<AiccBotMode>): Boolean = positions.size > 1

/**
 * Доступна ли кнопка «Спросить бота» для клиента: не для каналов email и call, только при
 * разрешённых ответах; при назначенном боте-ответчике — не для клиентов с ключом «cp:».
 */
fun canAskClient(channel: String?, allowed: AiccAiAllowed, clientKey: String? = null): Boolean =
    channel !in setOf("email", "call") && allowed.answers &&
        !(allowed.botAnswers && clientKey?.startsWith("cp:") == true)

/** Доступны ли подсказки ИИ. */
fun canAsk(allowed: AiccAiAllowed): Boolean = allowed.hints

/** Рисовать ли секцию «ИИ‑помощник»: есть боты или уже сохранён бот. */
fun aiBlockShown(bots: Int, saved: String?): Boolean = bots > 0 || !saved.isNullOrEmpty()
