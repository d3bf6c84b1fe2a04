/*
 * ENFORCED keeps client restrictions; any other mode makes under() wrap states as Unrestricted.
 */
package com.norravan.softphone.core.model.access

enum class ClientAccessMode {
    ENFORCED,
    DISABLED,
}
