/*
 * Composable sign-up terms destination that takes a NavController and fills the whole screen with
 * a blue box. A private TAG string sits beside it at file level.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.signUpTerms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

private val TAG = "SignUpTerms"

@Composable
fun SignUpTerms(
    navController: NavController
) {
    // Placeholder screen: a full-size blue box.
    Box(modifier = Modifier.fillMaxSize().background(Color.Blue))
}
