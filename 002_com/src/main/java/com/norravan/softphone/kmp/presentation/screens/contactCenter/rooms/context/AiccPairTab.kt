package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/**
 * Вкладки пары «истории/знания»; [wire] — строковый ключ вкладки.
 */
enum class AiccPairTab(val wire: String) {
    /**
     * These wire keys are the same as those of AiccPanelId.STORIES and AiccPanelId.KNOWLEDGE.
     */
    STORIES("stories"),
    KNOWLEDGE("knowledge"),
}
