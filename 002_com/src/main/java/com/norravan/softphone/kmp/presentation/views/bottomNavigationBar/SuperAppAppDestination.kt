/*
 * Pairs a SuperAppModule with an untyped route; equality also depends on the route's own equals.
 */
package com.norravan.softphone.kmp.presentation.views.bottomNavigationBar

import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule

data class SuperAppAppDestination(
    val module: SuperAppModule,
    val route: Any,
)
