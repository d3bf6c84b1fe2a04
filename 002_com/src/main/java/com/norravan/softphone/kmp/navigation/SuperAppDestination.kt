package com.norravan.softphone.kmp.navigation

/**
 * Only CONFERENCE requires a feature; every other destination is always allowed.
 */
enum class SuperAppDestination {
    PROFILE,
    PAYMENT,
    ABOUT,
    ROAMING,
    ESIM_MANAGEMENT,

    /**
     * Entrada del usuario a sus conferencias.
     */
    CONFERENCE,
}
