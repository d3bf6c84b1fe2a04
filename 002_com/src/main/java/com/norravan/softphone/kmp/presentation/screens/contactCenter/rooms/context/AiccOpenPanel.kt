package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads

/** Ссылки на профили посетителей виджета в OpenPanel. */
object AiccOpenPanel {

    private const val PROFILES = "https://openpanel.example/company/platform/profiles/"

    /** Допустимый mcnId: 1–64 символа из латиницы, цифр, `_` и `-`. */
    private val MCN_ID = Regex("^[A-Za-z0-9_-]{1,64}$")

    /** URL профиля посетителя для виджетов. */
    fun profileUrl(mcnId: String): String = PROFILES + mcnId

    /**
     * Посетители виджета в комнате, у которых ключ содержит корректный mcnId, вместе со ссылкой на профиль.
     */
    fun widgetVisitors(room: AiccRoom?): List<AiccWidgetVisitor> {
        if (room == null) return emptyList()
        // Only threads whose participantKey holds a valid mcnId are passed on, so non-widget
        // participants never become visitors.
        val widget = AiccRoomThreads.of(room).filter { mcnIdOf(it.participantKey) != null }
        // Each visitor key is checked again, and visitors without a valid mcnId are dropped.
        return AiccRoomThreads.sessionVisitors(widget).mapNotNull { v ->
            val mcnId = mcnIdOf(v.key) ?: return@mapNotNull null
            AiccWidgetVisitor(key = v.key, name = v.name, mcnId = mcnId, url = profileUrl(mcnId))
        }
    }

    /**
     * Показывать ли панель: не в EU, и либо комнаты ещё нет, либо в ней есть посетители виджета.
     */
    fun shown(room: AiccRoom?, eu: Boolean): Boolean {
        if (eu) return false
        if (room == null) return true
        return widgetVisitors(room).isNotEmpty()
    }

    /** mcnId из ключа вида `widget:{mcnId}`, либо null, если префикса нет или id некорректен. */
    private fun mcnIdOf(participantKey: String): String? =
        (if (participantKey.startsWith(WIDGET_PREFIX)) participantKey.removePrefix(WIDGET_PREFIX) else "")
            .takeIf { it.matches(MCN_ID) }

    /**
     * For example, "widget:abc_1" gives mcnId "abc_1", while "widget:" or "guest:abc" gives null.
     */
    private const val WIDGET_PREFIX = "widget:"
}
