/*
 * Four singleton permission states; being sealed, a when covering all four needs no else.
 */
package com.norravan.softphone.core.model.platform

sealed class PermissionStatus {
    data object Granted : PermissionStatus()
    data object Denied : PermissionStatus()
    data object DeniedPermanently : PermissionStatus()
    data object NotDetermined : PermissionStatus()
}
