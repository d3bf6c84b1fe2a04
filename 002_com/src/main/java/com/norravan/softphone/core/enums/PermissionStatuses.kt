/*
 * Defines three permission values, with DEFAULT kept distinct from NOT_GRANTED.
 */
package com.norravan.softphone.core.enums

enum class PermissionStatuses {
    DEFAULT,
    NOT_GRANTED,
    GRANTED
}
