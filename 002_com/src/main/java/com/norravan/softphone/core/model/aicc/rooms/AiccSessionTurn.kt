/*
 * Three values for whose turn a session is at: CLIENT, US or CLOSED.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccSessionTurn {
    CLIENT,
    US,
    CLOSED,
}
