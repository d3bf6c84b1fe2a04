/*
 * Names the channel that a shown chat notification came from.
 */
package com.norravan.softphone.kmp.infrastructure

enum class ChatNotificationSource {
    MATRIX,
    NOTIFICATOR,
}
