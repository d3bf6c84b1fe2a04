package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/**
 * Пункты боковой панели-рейла.
 */
enum class AiccRailItem { STORIES, KNOWLEDGE, ABOUT, CONTACTS, RELATED, CHANNELS, HISTORY, OPENPANEL }
