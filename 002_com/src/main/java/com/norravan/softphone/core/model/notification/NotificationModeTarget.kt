/*
 * Tells whether a NotificationModeOverride targets a room or a group chat.
 */
package com.norravan.softphone.core.model.notification

enum class NotificationModeTarget { ROOM, GROUP }
