/*
 * Declares the in-app notification inbox: an isAvailable flag, paging by offset and limit, an
 * unread count, and marking either given Long ids or everything as read.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.notification.BackofficeInAppNotificationPage

/** In-app notification inbox and unread counts. */
interface BackofficeInAppNotificationsRepository {

    val isAvailable: Boolean

    suspend fun getPage(offset: Int, limit: Int): BackofficeInAppNotificationPage

    suspend fun getUnreadCount(): Int

    suspend fun markRead(ids: List<Long>)

    suspend fun markAllRead()
}
