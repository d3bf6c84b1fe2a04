/*
 * Two DID policy marks; SipLineUi.didPolicy holds one or null.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

enum class DidPolicyMark {
    GEO,
    CAROUSEL,
}
