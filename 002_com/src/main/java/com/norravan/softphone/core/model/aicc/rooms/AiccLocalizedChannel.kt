/*
 * Names the channel kinds a room can be localized for, with an UNKNOWN entry.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccLocalizedChannel {
    WIDGET,
    CALL,
    EMAIL,
    UNKNOWN,
}
