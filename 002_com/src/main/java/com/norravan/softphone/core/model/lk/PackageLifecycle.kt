/*
 * Lists package states: active, or scheduled to be disabled or enabled.
 */
package com.norravan.softphone.core.model.lk

enum class PackageLifecycle {
    ACTIVE,
    SCHEDULED_DISABLE,
    SCHEDULED_ENABLE
}
