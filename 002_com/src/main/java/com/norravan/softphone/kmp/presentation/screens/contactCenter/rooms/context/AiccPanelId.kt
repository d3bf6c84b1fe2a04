package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** Панели с собственной шириной; [wire] — строковый ключ панели. */
enum class AiccPanelId(val wire: String) {
    STORIES("stories"),
    KNOWLEDGE("knowledge"),
    /**
     * ABOUT is the only panel without a matching AiccPairTab.
     */
    ABOUT("about"),
}
