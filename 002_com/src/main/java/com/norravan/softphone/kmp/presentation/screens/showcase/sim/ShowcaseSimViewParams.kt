/*
 * Bundles into one value the theme flag, init and loading states, preformatted price and
 * missing-amount strings, initial form text, and the checkbox, confirmation and top-up flags.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.sim

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates

/**
 * The annotation promises Compose that no field changes after construction, so with data-class
 * equality it can skip recomposition when an equal instance arrives.
 */
@Immutable
data class ShowcaseSimViewParams(
    val isDarkTheme: Boolean,
    val initStates: InitStates,
    val loadingStates: LoadingStates,
    val currencySymbol: String,
    val formattedTotalCartPrice: String,
    val initialAddress: String,
    val initialRecipientName: String,
    val initialContactPhone: String,
    val initialLivingAddress: String,
    val isCheckboxChecked: Boolean,
    val isConfirmed: Boolean,
    val needsTopUp: Boolean,
    val formattedMissingAmount: String
)
