/*
 * Holds three lowercase string constants, one for each AI bot mode.
 */
package com.norravan.softphone.core.model.aicc.connectors

object AiccAiBotModes {
    const val OFF = "off"
    const val OPERATORS = "operators"
    const val CLIENT = "client"
}
