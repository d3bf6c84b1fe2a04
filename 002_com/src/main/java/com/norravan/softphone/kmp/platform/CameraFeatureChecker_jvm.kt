/*
 * The desktop build reports a camera as present without checking any hardware.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.runtime.Composable

@Composable
fun rememberHasCameraFeature(): Boolean {
    return true
}
