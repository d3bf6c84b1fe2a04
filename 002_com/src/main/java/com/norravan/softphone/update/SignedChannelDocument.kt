/*
 * Pairs a channel document's raw bytes with its signature bytes; no verification happens here.
 */
package com.norravan.softphone.update

internal class SignedChannelDocument(
    val bytes: ByteArray,
    val signature: ByteArray
)
