/*
 * Lists the kinds of local notification, three chat-related plus backoffice.
 */
package com.norravan.softphone.kmp.platform

enum class LocalNotificationKind {
    MATRIX_MESSAGE,
    MATRIX_MENTION,
    MATRIX_ROOM,
    BACKOFFICE,
}
