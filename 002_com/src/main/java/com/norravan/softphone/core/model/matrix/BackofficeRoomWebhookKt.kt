@file:JvmName("BackofficeRoomWebhookKt")

package com.norravan.softphone.core.model.matrix

private val WEBHOOK_NAME_PATTERN = Regex("^[A-Za-z0-9 ._-]{3,64}$")

const val BACKOFFICE_WEBHOOK_NAME_MAX = 64

/**
 * Trimmed first, so surrounding spaces don't count toward the 3–64 length.
 */
fun isValidWebhookName(name: String): Boolean = WEBHOOK_NAME_PATTERN.matches(name.trim())

/** Maximum size, in UTF-8 bytes, of a trimmed webhook transformation. */
const val BACKOFFICE_WEBHOOK_TRANSFORMATION_MAX_BYTES = 32_768

/**
 * Counts UTF-8 bytes, so 16,385 two-byte characters (32,770 bytes) exceed the limit.
 */
fun isWebhookTransformationTooLarge(transformation: String): Boolean =
    transformation.trim().encodeToByteArray().size > BACKOFFICE_WEBHOOK_TRANSFORMATION_MAX_BYTES

/** Sample curl command that posts a test JSON message to the webhook [url]. */
fun webhookCurlExample(url: String): String =
    "curl -X POST -H 'Content-Type: application/json' -d '{\"text\":\"Hello from a webhook\"}' '$url'"
