package com.norravan.softphone.update

import com.norravan.softphone.core.safety.SafetyRemoteFetch

import java.security.KeyFactory
import java.security.Signature
import java.security.GeneralSecurityException
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

const val SAFETY_DOCUMENT_NAME = "safety.json"

// Length of a raw Ed25519 signature.
private const val ED25519_SIGNATURE_BYTES = 64

/**
 * Reads the signed safety document from the distribution channel.
 *
 * The download is supplied by the caller; its result is verified against [publicKeyBase64].
 */
internal fun fetchSafetyDocument(
    manifestBaseUrl: String,
    publicKeyBase64: String,
    download: () -> SignedChannelDocument,
): SafetyRemoteFetch {
    // Returns before any download when the source is not configured.
    if (!isDesktopUpdateSourceConfigured(manifestBaseUrl, publicKeyBase64)) return SafetyRemoteFetch.NotConfigured
    val document = try {
        download()
    } catch (error: Exception) {
        // Download exceptions become a result instead of propagating. Errors that are not
        // Exceptions still escape.
        return classifySafetyDocumentFailure(error)
    }
    return verifySafetyDocument(publicKeyBase64, document)
}

internal fun verifySafetyDocument(
    publicKeyBase64: String,
    document: SignedChannelDocument,
): SafetyRemoteFetch {
    // Repeats the key check for direct callers that skip fetchSafetyDocument.
    if (publicKeyBase64.isBlank()) return SafetyRemoteFetch.NotConfigured
    // Accepts 1 to 16384 bytes inclusive. The size check runs before the signature check, so
    // oversized bodies are never verified.
    if (document.bytes.isEmpty() || document.bytes.size > 16384) {
        return SafetyRemoteFetch.Rejected("Documento vacío o demasiado grande")
    }
    val signatureOk = verifyEd25519(publicKeyBase64, document.bytes, document.signature)
    if (!signatureOk) return SafetyRemoteFetch.Rejected("La firma del documento no es válida")
    // Strip a UTF-8 byte-order mark so it cannot break the parser below.
    return SafetyRemoteFetch.Verified(document.bytes.toString(Charsets.UTF_8).removePrefix("\uFEFF"))
}

/**
 * Checks an Ed25519 signature over [data] with a Base64-encoded X.509 public key.
 */
internal fun verifyEd25519(
    publicKeyBase64: String,
    data: ByteArray,
    signature: ByteArray,
): Boolean {
    // A signature of the wrong length fails before the key is decoded.
    if (signature.size != ED25519_SIGNATURE_BYTES) return false
    return try {
        val key = KeyFactory.getInstance("Ed25519")
            .generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyBase64.trim())))
        Signature.getInstance("Ed25519").run {
            initVerify(key)
            update(data)
            verify(signature)
        }
    } catch (_: GeneralSecurityException) {
        // A bad key or signature yields false rather than an exception.
        false
    } catch (_: IllegalArgumentException) {
        // Invalid Base64.
        false
    }
}

internal fun classifySafetyDocumentFailure(error: Throwable): SafetyRemoteFetch {
    // Falls back to the class name, so the reason is never null.
    val reason = error.message ?: error.javaClass.simpleName
    return when (classifyDesktopUpdateFailure(error)) {
        DesktopUpdateFailureReason.SOURCE_NOT_CONFIGURED -> SafetyRemoteFetch.NotConfigured
        DesktopUpdateFailureReason.RELEASE_NOT_PUBLISHED -> SafetyRemoteFetch.NotPublished
        DesktopUpdateFailureReason.SERVICE_UNAVAILABLE -> SafetyRemoteFetch.Unavailable(reason)
        // An HTTP status in the message counts as the service being unavailable.
        DesktopUpdateFailureReason.INVALID_RELEASE,
        DesktopUpdateFailureReason.UNKNOWN,
        -> if (HTTP_STATUS.containsMatchIn(reason)) {
            SafetyRemoteFetch.Unavailable(reason)
        } else {
            SafetyRemoteFetch.Rejected(reason)
        }
    }
}

/**
 * Matches text such as "http 404" anywhere in the message, in any letter case.
 */
private val HTTP_STATUS = Regex("""HTTP \d{3}""", RegexOption.IGNORE_CASE)
