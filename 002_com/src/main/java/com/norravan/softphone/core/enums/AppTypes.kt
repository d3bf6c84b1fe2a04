/*
 * Maps each brand to its lowercase slug, which callers read through key.
 */
package com.norravan.softphone.core.enums

/**
 * Brand slugs.
 */
enum class AppTypes(val key: String) {
    KOMPAAS("kompaas"),
    MCN("mcn")
}
