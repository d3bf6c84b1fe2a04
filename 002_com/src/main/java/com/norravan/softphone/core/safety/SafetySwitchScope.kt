/*
 * Declares seven scope constants, with no fields or behaviour of their own.
 */
package com.norravan.softphone.core.safety

enum class SafetySwitchScope {
    ALL,
    DESKTOP,
    WINDOWS,
    MAC,
    LINUX,
    ROOMS,
    CONTACT_CENTER,
}
