/*
 * Separates permissions keyed by a PlatformPermission from the single phone-numbers case.
 */
package com.norravan.softphone.kmp.presentation.screens.permissions.models

sealed class PermissionType {
    data class Platform(val key: PlatformPermission) : PermissionType()
    data object PhoneNumbers : PermissionType()
}
