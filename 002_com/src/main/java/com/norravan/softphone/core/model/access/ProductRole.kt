/*
 * Closed set of product roles; Unknown keeps any unrecognised role text in raw.
 */
package com.norravan.softphone.core.model.access

sealed interface ProductRole {
    data object Owner : ProductRole

    data object Admin : ProductRole

    data object User : ProductRole

    data class Unknown(val raw: String) : ProductRole
}
