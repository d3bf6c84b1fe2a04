/*
 * The three tones a forwarding badge can take: active, inactive or unset.
 */
package com.norravan.softphone.kmp.presentation.screens.redirection

enum class ForwardingBadgeTone {
    Active,

    Inactive,

    Unset,
}
