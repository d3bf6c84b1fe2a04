package com.norravan.softphone.kmp.presentation.screens.notifications

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.ui.graphics.vector.ImageVector

/** The bell of the notification panel and of the notification check row. */
internal val NotificationsBellIcon: ImageVector get() = Icons.Rounded.Notifications
