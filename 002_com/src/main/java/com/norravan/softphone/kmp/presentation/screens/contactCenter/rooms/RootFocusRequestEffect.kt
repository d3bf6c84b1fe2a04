/*
 * Requests focus on rootFocus once on entering composition; runCatching swallows any failure, such
 * as an unattached requester.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun RootFocusRequestEffect(rootFocus: FocusRequester) {
    LaunchedEffect(Unit) {
        runCatching { rootFocus.requestFocus() }
    }
}
