/*
 * Two spam scopes, each storing its lowercase text in wire, separate from the constant's name.
 */
package com.norravan.softphone.core.model.aicc.unidentified

enum class AiccSpamScope(val wire: String) {
    ADDRESS("address"),
    DOMAIN("domain"),
}
