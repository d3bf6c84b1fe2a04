/*
 * Defines four request states: DEFAULT, PENDING, and the two outcomes REJECTED and FULFILLED.
 */
package com.norravan.softphone.core.enums

enum class FetchingDataState {
    DEFAULT,
    PENDING,
    REJECTED,
    FULFILLED
}
