/*
 * Plain set of verification states, with no string keys or parsing helper.
 */
package com.norravan.softphone.core.model.contragent

enum class VerificationStates {
    DEFAULT,
    UNKNOWN,
    REJECTED,
    APPROVED,
    PENDING,
    ERROR
}
