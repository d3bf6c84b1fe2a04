/*
 * Exposes the system wall-clock time in milliseconds to this module.
 */
@file:JvmName("NotificationDispatcherKt")

package com.norravan.softphone.kmp.infrastructure.notification

internal fun currentTimeMillis(): Long = System.currentTimeMillis()
