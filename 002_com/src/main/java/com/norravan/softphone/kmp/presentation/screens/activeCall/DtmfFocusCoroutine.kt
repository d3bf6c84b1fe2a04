/*
 * Suspending action that moves keyboard focus to the DTMF focus requester, on desktop only.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.kmp.platform.isDesktop

internal class DtmfFocusCoroutine(
    private val dtmfFocus: FocusRequester,
) {
    suspend operator fun invoke() {
                            if (isDesktop()) {
                                // runCatching discards any failure from requestFocus, so invoking
                                // this never throws.
                                runCatching { dtmfFocus.requestFocus() }
                            }
    }
}
