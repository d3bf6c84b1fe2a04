package com.norravan.softphone.core.model.notification

/** How long a manual pause lasts. */
enum class NotificationPauseOption { MINUTES_30, HOUR_1, UNTIL_TOMORROW }
