package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Транскрипция звонка: строки, время начала и длительность (null — неизвестна). */
data class AiccCallTranscript(val lines: List<AiccTranscriptLine>, val startedAt: Long, val durationMs: Long?)
