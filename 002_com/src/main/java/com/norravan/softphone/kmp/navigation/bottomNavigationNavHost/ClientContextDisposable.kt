/*
 * Compose effect result that stops the wrapped client context cache when its disposable effect
 * leaves composition or restarts.
 */
package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.core.model.access.ClientContextCache

class ClientContextDisposable(
    private val clientContext: ClientContextCache
) : DisposableEffectResult {
    override fun dispose() {
        clientContext.stop()
    }
}
