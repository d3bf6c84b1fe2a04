@file:JvmName("SenderPhotoStageKt")

package com.norravan.softphone.kmp.infrastructure.notification.image

/**
 * Default time a delivery may wait for the sender's photo before it is
 * dispatched without one.
 */
internal const val SENDER_PHOTO_WAIT_MS = 1_500L
