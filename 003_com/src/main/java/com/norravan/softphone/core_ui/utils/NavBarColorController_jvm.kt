package com.norravan.softphone.core_ui.utils

import androidx.compose.runtime.Composable

/**
 * Both flags are ignored; the signature only matches the expect declaration.
 */
@Composable
fun NavBarColorController(isDarkControls:Boolean,isDarkTheme:Boolean){
    // Desktop doesn't have navigation bar color controller
    // This is a no-op implementation
}
