package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** Визитор виджета: ключ, имя, MCN_ID и адрес. */
data class AiccWidgetVisitor(
    val key: String,
    /** Display name. */
    val name: String,
    val mcnId: String,
    val url: String,
)
