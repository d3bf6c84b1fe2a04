/*
 * Enumerates the three feed placements: main, embedded and cover.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

enum class AiccFeedPlace { MAIN, EMBEDDED, COVER }
