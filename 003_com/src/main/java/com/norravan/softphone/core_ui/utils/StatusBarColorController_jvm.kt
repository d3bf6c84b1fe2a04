package com.norravan.softphone.core_ui.utils

import androidx.compose.runtime.Composable

/**
 * Both flags are ignored; the signature only matches the expect declaration.
 */
@Composable
fun StatusBarColorController(isDarkControls:Boolean,isDarkTheme:Boolean){
    // Desktop doesn't have status bar color controller
    // This is a no-op implementation
}
