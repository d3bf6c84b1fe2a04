package com.norravan.softphone.kmp.presentation.views.bottomNavigationBar

import androidx.compose.runtime.Composable

// Bar content with the Recents tab selected
internal val bottomNavigationBarRecentsLambda: @Composable () -> Unit = {
    FloatingBottomNavigationBar(isVisible = false, isSelected = { it ->
        it == BottomNavigationItems.RECENTS
    }, onClick = {
    })
}

// Bar content with the More tab selected
internal val bottomNavigationBarMoreLambda: @Composable () -> Unit = {
    FloatingBottomNavigationBar(isVisible = true, isSelected = { it ->
        it == BottomNavigationItems.MORE
    }, onClick = {
    })
}
