/*
 * Signals a refused permission; PermissionsVM records that permission as not granted.
 */
package com.norravan.softphone.kmp.presentation.screens.permissions

class DeniedException(message: String = "Permission denied") : Exception(message)
