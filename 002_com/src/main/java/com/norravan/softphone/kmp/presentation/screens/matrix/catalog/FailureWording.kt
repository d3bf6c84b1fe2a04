package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import org.jetbrains.compose.resources.StringResource

/**
 * Wording for a failure: either a known string resource with optional detail,
 * or a message coming from the server.
 */
sealed interface FailureWording {
    /**
     * detail defaults to null, so a known failure can be built from its resource alone.
     */
    data class Known(val resource: StringResource, val detail: String? = null) : FailureWording

    /**
     * A failure described by the server. [prefix] is optional translatable context;
     * [message] is the server's own text.
     */
    data class Server(val prefix: StringResource?, val message: String) : FailureWording
}
