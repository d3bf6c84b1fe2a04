/*
 * System status names; OnlineStatus compares a system status's name with the dnd and offline
 * values.
 */
@file:JvmName("OnlineStatusKt")

package com.norravan.softphone.core.model.profile

/** Системные имена статусов. */
const val ONLINE_STATUS_ONLINE = "online"
const val ONLINE_STATUS_DND = "dnd"
const val ONLINE_STATUS_OFFLINE = "offline"
