package com.norravan.softphone.core.model.notification

/** Where the notification comes from */
enum class NotificationOrigin {
    MATRIX,

    NOTIFICATOR,

    SYSTEM,
}
