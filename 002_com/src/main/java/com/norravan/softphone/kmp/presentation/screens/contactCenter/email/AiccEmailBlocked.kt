/*
 * Declares an enum of five constant states that carry no data or behavior.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

enum class AiccEmailBlocked {
    NOT_OPEN,
    UPLOADING,
    INVALID_RECIPIENTS,
    NO_RECIPIENTS,
    TOO_LARGE,
}
