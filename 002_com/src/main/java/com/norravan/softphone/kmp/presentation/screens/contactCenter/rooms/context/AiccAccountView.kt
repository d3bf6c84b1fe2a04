package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/**
 * What the bill stack's account view shows.
 */
enum class AiccAccountView { SERVICES, STATEMENT }
