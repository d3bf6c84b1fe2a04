package com.norravan.softphone.kmp.navigation

/**
 * Secciones del shell principal.
 */
enum class ShellSection { HOME, SOFTPHONE, ROOMS, CONFERENCES, CONTACT_CENTER, AI_AGENTS, SHOP, PROFILE, SETTINGS }
