/*
 * Defines three loading states, with no separate failure state.
 */
package com.norravan.softphone.core.enums

enum class LoadingStates {
    DEFAULT,
    LOADING,
    LOADED
}
