package com.norravan.softphone.core_ui.theme

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** Interaction source that never emits interactions, so no ripple is shown. */
class NoRippleInteractionSource : MutableInteractionSource {
    /**
     * Completes at once, so indications collecting it never see press, hover or focus states.
     */
    override val interactions: Flow<Interaction> = emptyFlow<Interaction>()
    override suspend fun emit(interaction: Interaction) = Unit
    /**
     * The interaction is dropped, yet reported as accepted.
     */
    override fun tryEmit(interaction: Interaction) = true
}
