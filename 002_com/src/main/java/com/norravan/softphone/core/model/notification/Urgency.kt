/*
 * Three urgency levels whose ordinals rise from LOW to HIGH.
 */
package com.norravan.softphone.core.model.notification

enum class Urgency {
    LOW,
    NORMAL,
    HIGH,
}
