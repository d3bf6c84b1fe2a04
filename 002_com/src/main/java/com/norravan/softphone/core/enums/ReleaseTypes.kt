package com.norravan.softphone.core.enums

/**
 * Build release types; RELEASE has no key.
 */
enum class ReleaseTypes(val key: String?) {
    RELEASE(null),
    /**
     * Non-null keys match flavor name parts, like latest in mcnLatestFtp, and stage equals the
     * STAGE flavor key.
     */
    LATEST("latest"),
    STAGE("stage"),
    DEV("dev")
}
