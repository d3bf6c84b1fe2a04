/*
 * Lists the platform permission keys that PermissionType.Platform can wrap.
 */
package com.norravan.softphone.kmp.presentation.screens.permissions.models

enum class PlatformPermission {
    CONTACTS,
    RECORD_AUDIO,
    CAMERA,
    REMOTE_NOTIFICATION
}
