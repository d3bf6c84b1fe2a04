/*
 * Enumerates three origins of a backoffice opt-out: self, auto seat, manager.
 */
package com.norravan.softphone.core.model.notification

enum class BackofficeOptOutOrigin {
    SELF,

    AUTO_SEAT,

    MANAGER,
}
