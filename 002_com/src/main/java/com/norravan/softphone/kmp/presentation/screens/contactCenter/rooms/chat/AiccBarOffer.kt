package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Какие пункты доступны для сообщения + текст для «Скопировать» (null — скрыть). */
internal class AiccBarOffer(
    val askStories: Boolean,
    val reply: Boolean,
    val react: Boolean,
    val copy: String?,
    val edit: Boolean,
    val remove: Boolean,
    // Пункты черновика-подсказки: применить и убрать.
    val applyHint: Boolean = false,
    val removeHint: Boolean = false,
) {
    /**
     * Number of menu items shown; copy counts only when non-null. Example: reply, copy and remove
     * set gives 3.
     */
    val count: Int
        get() = listOf(askStories, applyHint, reply, react, copy != null, edit, remove, removeHint).count { it }
}
