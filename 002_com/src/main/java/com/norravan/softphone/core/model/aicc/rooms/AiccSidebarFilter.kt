package com.norravan.softphone.core.model.aicc.rooms

// ============================================================
//  AiccSidebarFilter — фильтр сайдбара: канал, группа, режимы и теги.
// ============================================================

data class AiccSidebarFilter(
    val channel: String,
    val group: String = "all",
    val modes: List<AiccRoomMode> = emptyList(),
    val tags: List<String> = emptyList(),
)
