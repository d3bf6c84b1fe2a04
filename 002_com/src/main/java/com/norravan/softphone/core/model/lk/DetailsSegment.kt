/*
 * Enumerates three detail categories, one each for calls, SMS and internet.
 */
package com.norravan.softphone.core.model.lk

enum class DetailsSegment {
    CALLS,
    SMS,
    INTERNET
}
