package com.norravan.softphone.kmp.presentation.views.bottomNavigationBar

import androidx.compose.runtime.Composable

// Bar content with the Recents tab selected
internal val bottomNavigationBarRecentsLambda: @Composable () -> Unit = {
    FloatingBottomNavigationBar(isDarkTheme = false, isItemSelected = { it ->
        it == BottomNavigationItems.RECENTS
    }, onNavigate = {
    })
}

// Bar content with the More tab selected
internal val bottomNavigationBarMoreLambda: @Composable () -> Unit = {
    FloatingBottomNavigationBar(isDarkTheme = true, isItemSelected = { it ->
        it == BottomNavigationItems.MORE
    }, onNavigate = {
    })
}
