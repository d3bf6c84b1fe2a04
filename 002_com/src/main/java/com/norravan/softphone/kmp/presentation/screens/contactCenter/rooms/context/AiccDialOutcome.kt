/*
 * Names the four results a dial attempt can end in.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** Итог попытки дозвона. */
enum class AiccDialOutcome {
    STARTED,
    BUSY,
    FAILED,
    UNAVAILABLE,
}
