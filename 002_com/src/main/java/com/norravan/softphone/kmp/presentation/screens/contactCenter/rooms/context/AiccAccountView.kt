package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/**
 * What the bill stack's account view shows.
 */
internal enum class AiccAccountView { SERVICES, STATEMENT }
