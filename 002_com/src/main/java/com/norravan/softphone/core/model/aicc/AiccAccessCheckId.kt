/*
 * Identifies which of six checks an AiccAccessCheck result reports.
 */
package com.norravan.softphone.core.model.aicc

public enum class AiccAccessCheckId {
    HOST, COOKIES, ACCOUNT, HEALTH, CONNECTORS, ROOMS,
}
