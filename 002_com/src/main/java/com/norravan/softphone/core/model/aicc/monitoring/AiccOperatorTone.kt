/*
 * Five constants; their ordinal and compareTo order follow the order declared below.
 */
package com.norravan.softphone.core.model.aicc.monitoring

enum class AiccOperatorTone {
    ONLINE,
    OFFLINE,
    DND,
    ANSWER,
    UNKNOWN,
}
