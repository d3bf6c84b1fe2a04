package com.norravan.softphone.core.model.aicc.connectors

/** Флаги (answers, hints) выбора бот-тумблера. */
data class AiccAiChoiceFlags(val answers: Boolean, val hints: Boolean)
