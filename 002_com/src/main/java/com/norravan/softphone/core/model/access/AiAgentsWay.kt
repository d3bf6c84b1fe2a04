/*
 * Two-value choice, LIST or OFFER, for how AI agents are presented.
 */
package com.norravan.softphone.core.model.access

enum class AiAgentsWay {
    LIST,
    OFFER,
}
