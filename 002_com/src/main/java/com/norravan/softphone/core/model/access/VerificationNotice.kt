/*
 * Two kinds of notice: verification is required, or data needs updating.
 */
package com.norravan.softphone.core.model.access

enum class VerificationNotice {
    VERIFICATION_REQUIRED,
    UPDATE_DATA,
}
