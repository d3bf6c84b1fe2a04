/*
 * Defines four fixed room silence hint choices, in declared order.
 */
package com.norravan.softphone.core.model.notification

enum class RoomSilenceHint {
    AUTO_SEAT,
    SELF,
    MANAGER,
    SERVER_DECIDES,
}
