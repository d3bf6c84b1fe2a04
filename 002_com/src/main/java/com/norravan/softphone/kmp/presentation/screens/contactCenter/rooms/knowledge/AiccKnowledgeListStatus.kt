package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

/**
 * Loading and capability status for a knowledge list.
 */
public enum class AiccKnowledgeListStatus { LOADING, READY, FORBIDDEN, UNAVAILABLE }
