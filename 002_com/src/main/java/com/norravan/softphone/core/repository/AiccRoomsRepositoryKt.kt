package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsReadHealth
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionAction
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** Размер страницы списка комнат. */
const val AICC_ROOMS_PAGE_SIZE = 100

/** Страниц, обновляемых автоматически. */
const val AICC_ROOMS_AUTO_PAGES = 1

/** Автоматически обновляемых страниц в старом режиме. */
const val AICC_ROOMS_LEGACY_AUTO_PAGES = 3

/** Период опроса первой страницы, мс. */
const val AICC_ROOMS_FIRST_PAGE_POLL_MS = 5_000L

/** Период полного опроса страниц, мс. */
const val AICC_ROOMS_FULL_POLL_MS = 20_000L

/**
 * Shared read-only flow of an empty set, for when no session actions are missing.
 */
internal val AICC_NO_MISSING_ACTIONS = MutableStateFlow<Set<AiccSessionAction>>(emptySet()).asStateFlow()

/**
 * Shared read-only flow that always holds the default AiccRoomsReadHealth.
 */
internal val HEALTHY = MutableStateFlow(AiccRoomsReadHealth()).asStateFlow()

/** Сбоев подряд до показа ошибки при уже загруженных комнатах. */
const val AICC_ROOMS_NOTICE_AFTER_FAILURES = 3

const val AICC_ROOM_CARDS_REFRESH_MS = 120_000L

const val AICC_ANALYSIS_REFUSED_FRESH_MS = 300_000L

const val AICC_ROOMS_SEARCH_MIN = 3

const val AICC_ROOMS_SEARCH_MAX = 100

const val AICC_ROOMS_SEARCH_DEBOUNCE_MS = 300L

private const val NOT_FOUND = 404

/** 404 без текста причины — маршрут на сервере отсутствует. */
fun aiccRouteMissing(failure: AiccFailure): Boolean = failure.httpCode == NOT_FOUND && failure.reasonMsg == null

/** Сетевой сбой или 502–504 от сервера. */
fun aiccTransientFailure(failure: AiccFailure): Boolean =
    failure is AiccFailure.Network || (failure is AiccFailure.Server && failure.httpCode in 502 until 505)

/**
 * Show the error if no rooms are loaded, if the failure is not transient, or after 3 failures in a
 * row. For example, a second 503 in a row with rooms loaded stays hidden, but a third is shown.
 */
fun aiccRoomsFailureShown(
    failure: AiccFailure,
    hasRooms: Boolean,
    failures: Int,
): Boolean = !hasRooms || !aiccTransientFailure(failure) || failures >= AICC_ROOMS_NOTICE_AFTER_FAILURES
