/*
 * Signals a permanently refused permission; PermissionsVM catches it and opens app settings.
 */
package com.norravan.softphone.kmp.presentation.screens.permissions

class DeniedAlwaysException(message: String = "Permission denied always") : Exception(message)
