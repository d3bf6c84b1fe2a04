/*
 * Declares three core roles, NONE, ADMIN and OWNER, in that order.
 */
package com.norravan.softphone.core.model.matrix

enum class BackofficeCoreRole {
    NONE,
    ADMIN,
    OWNER,
}
