package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.assistant.AiccAskAudience

/**
 * Черновик вопроса ассистенту.
 *
 * [picked] — выбранный для вопроса элемент, null = ничего не выбрано;
 * [question] — текст вопроса; [audience] — кому виден вопрос,
 * по умолчанию [AiccAskAudience.OPERATORS].
 */
@Immutable
public data class AiccAskDraft(
    val picked: String? = null,
    val question: String = "",
    val ownOpen: Boolean = false,
    val audience: AiccAskAudience = AiccAskAudience.OPERATORS,
)
