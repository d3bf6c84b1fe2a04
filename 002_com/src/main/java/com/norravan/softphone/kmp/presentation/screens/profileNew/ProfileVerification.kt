/*
 * Three values for a profile verification result, including UNKNOWN.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

enum class ProfileVerification {
    PASSED,
    NOT_PASSED,
    UNKNOWN,
}
