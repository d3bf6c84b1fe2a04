/*
 * Two report modes, each paired with a lowercase string held in wire.
 */
package com.norravan.softphone.core.model.matrix

enum class BackofficeUserStatsMode(val wire: String) {
    ALL("all"),
    REACTION("reaction"),
}
