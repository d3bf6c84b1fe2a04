package com.norravan.softphone.core.model.aicc.connectors

/** Бот-тумблер модалки: "Подсказки" / "Ответы". */
enum class AiccAiBotChoice { HINTS, ANSWERS }
