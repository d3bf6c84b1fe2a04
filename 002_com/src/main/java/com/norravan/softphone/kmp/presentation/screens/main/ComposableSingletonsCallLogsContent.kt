/*
 * Holds one shared composable lambda that shows NoMobileSipAccounts, created once on the object.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.Composable
import com.norravan.softphone.kmp.presentation.screens.main.views.NoMobileSipAccounts

internal object ComposableSingletonsCallLogsContentKt {
  internal val lambdaNoMobileSipAccounts: @Composable () -> Unit = {
    NoMobileSipAccounts()
  }
}
