/*
 * Enumerates the two extra connector actions, COPY_ID and RENAME.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

enum class AiccConnectorExtraAction {
    COPY_ID,
    RENAME,
}
