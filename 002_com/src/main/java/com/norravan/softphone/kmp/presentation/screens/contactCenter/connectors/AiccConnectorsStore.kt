package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

/**
 * Renaming either key drops values users already stored under it.
 */
internal const val AICC_CHANNEL_PREFERENCE_KEY = "ai-contactcenter.connectors.channel"

internal const val AICC_SIDEBAR_PREFERENCE_KEY = "ai-contactcenter.channelSidebarCollapsed"
