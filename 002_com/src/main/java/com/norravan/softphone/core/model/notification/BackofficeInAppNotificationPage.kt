/*
 * Holds one page of notifications plus the total count and that page's offset and limit.
 */
package com.norravan.softphone.core.model.notification

data class BackofficeInAppNotificationPage(
    val items: List<BackofficeInAppNotification>,
    val totalCount: Int,
    val offset: Int,
    val limit: Int,
)
