package com.norravan.softphone.kmp.presentation.screens.more

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * Cross-platform contract for items shown on the "More" screen.
 */
interface MoreItemsBase {
    val titleResId: StringResource
    val iconResId: DrawableResource
    /**
     * The type varies by entry: an object reference, a constructed instance (ROAMING_CALC) or a
     * KClass (TELEPHONY). It is null for entries without a destination.
     */
    val route: Any?

    /**
     * Whether this entry needs special handling instead of navigating
     * to [route]. Defaults to false.
     */
    fun handleIntentAction(): Boolean = false
}
