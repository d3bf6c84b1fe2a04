package com.norravan.softphone.core.model.aicc.connectors

/**
 * Правила модалки AI-помощника: что показывать по {@link AiccAiSupport} канала, какой
 * тумблер — и как тот мапится на пару {@code (answers, hints)}.
 */
object AiccAiAssistantRules {

    /** Границы поля «Ответить через», сек. */
    const val ANSWER_AFTER_MIN_SEC: Int = 5
    /**
     * Both bounds are inclusive: 5 and 3600 pass, 4 and 3601 fail.
     */
    const val ANSWER_AFTER_MAX_SEC: Int = 3600

    /** Значение «Ответить через» по умолчанию, сек. */
    const val ANSWER_AFTER_DEFAULT_SEC: Int = 180

    /** Входит ли значение в допустимые границы. */
    fun answerAfterValid(sec: Int): Boolean = sec >= ANSWER_AFTER_MIN_SEC && sec <= ANSWER_AFTER_MAX_SEC

    /** Разбор текста поля «Ответить через»: пусто — значение по умолчанию. */
    fun parseAnswerAfter(text: String): AiccAnswerAfterInput {
        val t = text.trim()
        // Blank or whitespace-only text means Default, not Invalid.
        if (t.isEmpty()) return AiccAnswerAfterInput.Default
        // Non-numeric or Int-overflowing text gives null and is Invalid, e.g. "3m"; " 60 " is
        // trimmed to Seconds(60).
        val n = t.toIntOrNull()
        return when {
            n == null -> AiccAnswerAfterInput.Invalid
            answerAfterValid(n) -> AiccAnswerAfterInput.Seconds(n)
            else -> AiccAnswerAfterInput.Invalid
        }
    }

    /** Пары бот-тумблера в порядке рендера (сегмент-кнопки «Подсказки / Ответы»). */
    val BOT_CHOICES: List<AiccAiBotChoice> =
        listOf(AiccAiBotChoice.HINTS, AiccAiBotChoice.ANSWERS)

    /**
     * Текущий выбор бот-тумблера по флагам с учётом поддержки канала: ответы без поддержки
     * не учитываются. null = оба выключены.
     */
    fun choiceOf(answers: Boolean, hints: Boolean, support: AiccAiSupport): AiccAiBotChoice? = when {
        // Answers win when both flags are set. Answers on a channel without answer support fall
        // through, so answers=true with hints=false gives null.
        answers && support.answers -> AiccAiBotChoice.ANSWERS
        hints -> AiccAiBotChoice.HINTS
        else -> null
    }

    /** Флаги (answers, hints) для выбора бот-тумблера: включён ровно выбранный. */
    fun choiceFlags(choice: AiccAiBotChoice): AiccAiChoiceFlags = when (choice) {
        AiccAiBotChoice.ANSWERS -> AiccAiChoiceFlags(answers = true, hints = false)
        AiccAiBotChoice.HINTS -> AiccAiChoiceFlags(answers = false, hints = true)
    }

    /** Стартовый черновик из сохранённого состояния. */
    fun draftOf(ai: AiccAiAssistant): AiccAiAssistantDraft =
        AiccAiAssistantDraft(
            answers = ai.answers,
            hints = ai.hints,
            answerAfterSec = ai.answerAfterSec,
            bot = ai.bot,
        )

    /** Черновик с применённым изменением. */
    fun draftWith(draft: AiccAiAssistantDraft, change: AiccAiDraftChange): AiccAiAssistantDraft =
        when (change) {
            is AiccAiDraftChange.Toggle -> when (change.toggle) {
                // A toggle changes one flag, so both can be on; a Choice always leaves exactly one
                // on.
                AiccAiToggle.ANSWERS -> draft.copy(answers = change.value)
                AiccAiToggle.HINTS -> draft.copy(hints = change.value)
            }
            is AiccAiDraftChange.Choice -> choiceFlags(change.choice)
                .let { draft.copy(answers = it.answers, hints = it.hints) }
            is AiccAiDraftChange.AnswerAfter -> draft.copy(answerAfterSec = change.sec)
            is AiccAiDraftChange.Bot -> draft.copy(bot = change.bot)
        }

    /** Пейлоад сохранения из черновика; null = без изменений. */
    fun draftPayload(ai: AiccAiAssistant, draft: AiccAiAssistantDraft): AiccAiAssistantPatch? =
        if (draftOf(ai) == draft) {
            // Equality covers all four fields; any difference sends every field, not only the
            // changed ones.
            null
        } else {
            AiccAiAssistantPatch(
                answers = draft.answers,
                hints = draft.hints,
                answerAfterSec = draft.answerAfterSec,
                bot = draft.bot,
            )
        }

    /** Текст поля "ответить через". */
    fun answerAfterText(ai: AiccAiAssistant): String = ai.answerAfterSec?.toString() ?: ""

    /** Состояние полей модалки одним снимком. */
    fun fieldView(ai: AiccAiAssistant, draft: AiccAiAssistantDraft): AiccAiFieldView {
        val choices = BOT_CHOICES.filter {
            if (it == AiccAiBotChoice.ANSWERS) ai.support.answers else ai.support.hints
        }
        val choice = choiceOf(draft.answers, draft.hints, ai.support)
        val hint = when {
            // Order matters: no supported choice is checked before missing answer support.
            choices.isEmpty() -> AiccAiFieldHint.NO_HINTS_CALL
            !ai.support.answers -> AiccAiFieldHint.NO_ANSWERS_EMAIL
            choice == AiccAiBotChoice.ANSWERS -> AiccAiFieldHint.ANSWERS
            choice == AiccAiBotChoice.HINTS -> AiccAiFieldHint.HINTS
            else -> null
        }
        // Any non-null bot counts, including an empty string.
        val bot = draft.bot != null
        return AiccAiFieldView(
            choices = choices,
            choice = choice,
            hint = hint,
            showChoice = bot,
            showAnswerAfter = bot && choice == AiccAiBotChoice.ANSWERS,
        )
    }
}
