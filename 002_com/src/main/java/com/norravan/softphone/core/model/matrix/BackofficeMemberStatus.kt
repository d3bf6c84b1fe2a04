/*
 * Three plain membership states, with no values or methods attached.
 */
package com.norravan.softphone.core.model.matrix

enum class BackofficeMemberStatus {
    ACTIVE,
    PENDING,
    REJECTED,
}
