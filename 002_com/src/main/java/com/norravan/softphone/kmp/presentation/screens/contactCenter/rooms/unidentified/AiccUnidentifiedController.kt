package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

/** Пауза, после которой изменения списка неопознанных применяются. */
internal const val AICC_UNIDENTIFIED_SETTLE_MS = 2_000L

/** Задержка живого обновления списка неопознанных. */
internal const val AICC_UNIDENTIFIED_LIVE_DELAY_MS = 1_000L

/** Пауза после последней буквы в строке поиска контрагента перед запросом к серверу. */
internal const val AICC_CONTRAGENT_SEARCH_DEBOUNCE_MS = 300L

/** Как долго уже полученный ответ поиска контрагента считается свежим. */
internal const val AICC_CONTRAGENT_SEARCH_FRESH_MS = 30_000L
