package com.norravan.softphone.kmp.presentation.screens.whatsNew

// Acción vacía: el clic se consume sin hacer nada.
private class WhatsNewPreviewClickBlockerForNav : () -> Unit {
    /**
     * A plain class without equals, so two instances compare unequal by identity.
     */
    override operator fun invoke() = Unit
}
