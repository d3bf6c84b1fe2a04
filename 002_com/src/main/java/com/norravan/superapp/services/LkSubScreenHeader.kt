package com.norravan.superapp.services

import androidx.compose.runtime.Composable
import com.norravan.softphone.lk.presentation.components.LkSectionHeader

/** Header of a sub-screen: a back arrow and the title. */
@Composable
fun LkSubScreenHeader(title: String, onBack: () -> Unit) {
    LkSectionHeader(title = title, onBack = onBack)
}
