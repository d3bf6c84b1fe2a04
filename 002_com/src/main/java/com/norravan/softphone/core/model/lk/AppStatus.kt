/*
 * Enumerates four app status values; declaration order fixes each value's ordinal.
 */
package com.norravan.softphone.core.model.lk

enum class AppStatus {
    OK,
    BLOCKED,
    NEED_UPDATE,
    UPDATE_AVAILABLE,
}
