package com.norravan.softphone.core.utils

import kotlin.random.Random

/**
 * Best-effort scrubbing of personal / sensitive values from log lines.
 *
 * Log text replaces the raw secrets with [MASK] while leaving the protocol
 * structure (headers, status, methods) readable. The rule set is intentionally
 * narrow to SIP/SDK/Matrix traces.
 *
 * IDENTITY tags `[pii:xxxxxx]`: the personal fields (display names, Matrix
 * user IDs, emails) are replaced with a keyed FNV-1a hash of the field value,
 * so the same identity gets the SAME tag across log lines inside one process.
 * The key is randomized per process ([salt]).
 *
 * Secrets keep the single [MASK] marker: they must not leave a fingerprint.
 */
class PrivateDataRedactor(
    private val salt: Long = Random.nextLong(),
) {

    companion object {
        const val MASK = "[REDACTED]"

        private const val USER = "[user]"

        // FNV-1a 64-bit: a dependency-free, stable hash, good enough to
        // correlate one identity across log lines. Not a security primitive.
        private const val FNV_OFFSET = -0x340D631B7BDDDCDBL
        private const val FNV_PRIME = 0x100000001B3L

        /**
         * One shared salt, so its tags match each other. Other instances tag the same value
         * differently.
         */
        val Default = PrivateDataRedactor()

        private val credentialHeader =
            Regex("""(?i)\b((?:proxy-)?authorization|set-cookie|cookie)(\s*[:=]\s*)\S.*$""")
        private val digestResponse = Regex("""(?i)\b(response\s*=\s*)"[^"]*"""")
        private val bearer = Regex("""(?i)\bBearer\s+[A-Za-z0-9._~+/=-]+""")
        private val jwt = Regex("""\beyJ[A-Za-z0-9_-]{8,}\.[A-Za-z0-9_-]{8,}\.[A-Za-z0-9_-]*""")
        private val matrixToken = Regex("""\bsy[tr]_[A-Za-z0-9_]{8,}""")

        /**
         * The first character may not be '[', so a value already replaced by [REDACTED] or [pii:…]
         * is never matched again.
         */
        private const val UNQUOTED_SECRET = """[^\s,;&}\])>"'\[][^\s,;&}\])>"']*"""
        private val secretKeyValue = Regex(
            """(?i)(["']?\b(?:${SECRET_KEYS})["']?\s*[:=]\s*)("[^"]*"|'[^']*'|$UNQUOTED_SECRET)"""
        )

        /**
         * Unquoted values stop before a NEW `key=`/`key:` inside the line, so
         * the following pairs are not swallowed.
         */
        private const val UNQUOTED_PERSONAL =
            """[^\s,;&}\]"'\[][^,;&}\]"']*?(?=\s+[A-Za-z_][A-Za-z0-9_-]*\s*[:=]|[,;&}\]"']|$)"""
        /**
         * Example: name=A B phone=123 becomes name=[pii:…] phone=[pii:…].
         */
        private val personalKeyValue = Regex(
            """(?i)(["']?\b(?:${PERSONAL_KEYS})["']?\s*[:=]\s*)("[^"]*"|'[^']*'|$UNQUOTED_PERSONAL)"""
        )
        private val sipDisplayName =
            Regex("""(?i)\b(from|to|contact|p-asserted-identity|remote-party-id|referred-by)(\s*:\s*)"([^"]*)"""")
        /**
         * Group 1 requires that '@' does not follow a local-part character, so plain emails are
         * left for emailLike. It is put back unchanged.
         */
        private val matrixUserId = Regex("""(^|[^A-Za-z0-9._%+-])@([A-Za-z0-9._=/+-]+):([A-Za-z0-9-]+(?:\.[A-Za-z0-9-]+)+)""")
        private val emailLike = Regex("""([A-Za-z0-9._%+-]+)@([A-Za-z0-9-]+(?:\.[A-Za-z0-9-]+)*\.[A-Za-z]{2,})""")
        /**
         * Replaces only the first segment after the home root: /Users/someone/logs becomes
         * /Users/[user]/logs.
         */
        private val unixHome = Regex("""((?:^|[^A-Za-z0-9._-])/(?:var/)?(?:home|Users)/)[^/\s"':;,]+""")
        private val windowsHome =
            Regex("""(?i)([A-Z]:[\\/](?:Users|Documents and Settings)[\\/])[^\\/\s"':;,]+""")

        /**
         * Must stay const: the regexes above are built earlier in the companion and only see this
         * value through compile-time inlining.
         */
        private const val SECRET_KEYS =
            "password|passwd|pwd|secret|client_?secret|" +
                "(?:access|refresh|push|fcm|apns|voip|device|id|auth|login|qr|session|matrix)?_?token|" +
                "api_?key|credentials?|session_?hash|" +
                "sdcs|mcn_uid|pn-prid|pn-param|" +
                "authorization|cookie|ha1"

        private const val PERSONAL_KEYS =
            "full_?name|display_?name|first_?name|last_?name|middle_?name|patronymic|" +
                "name|user_?name|login|sip_?name|caller_?name|contact_?name|remote_?display_?name|" +
                "phone|avatar_?ur[il]"
    }

    fun redact(line: String): String {
        if (line.isEmpty()) return line
        var out = line
        // Checked once on the input. The header, key and SIP rules all need a ':' or '='.
        val hasAssignment = '=' in out || ':' in out

        if (hasAssignment) {
            // Full auth header value, even when the scheme is not Bearer.
            out = credentialHeader.replace(out) { it.groupValues[1] + it.groupValues[2] + MASK }
            // Digest authentication response is itself an offline-verifiable secret.
            out = digestResponse.replace(out) { it.groupValues[1] + "\"" + MASK + "\"" }
        }
        // Cheap substring checks skip a regex that could not match anyway.
        if (out.contains("bearer", ignoreCase = true)) {
            out = bearer.replace(out) { "Bearer $MASK" }
        }
        if ("eyJ" in out) out = jwt.replace(out, MASK)
        if ("sy" in out) out = matrixToken.replace(out, MASK)
        if (hasAssignment) {
            // Headers are masked first, then secrets, then personal keys are tagged. The '['
            // exclusion makes each later rule skip values that are already replaced.
            out = secretKeyValue.replace(out) { m ->
                keepQuotes(m.groupValues[1], m.groupValues[2]) { MASK }
            }
            // PII keys go to stable identity tags, not to MASK: one identity —
            // one tag inside one process, so the call flow stays traceable.
            out = personalKeyValue.replace(out) { m ->
                keepQuotes(m.groupValues[1], m.groupValues[2]) { tag(it) }
            }
            if ('"' in out) {
                out = sipDisplayName.replace(out) { m ->
                    m.groupValues[1] + m.groupValues[2] + "\"" + tag(m.groupValues[3]) + "\""
                }
            }
        }
        if ('@' in out) {
            // This runs before emailLike. After tagging, the '@' is followed by '[', which
            // emailLike cannot match, so an ID is not tagged twice.
            out = matrixUserId.replace(out) { m ->
                m.groupValues[1] + "@" + tag(m.groupValues[2]) + ":" + m.groupValues[3]
            }
            out = emailLike.replace(out) { m -> tag(m.groupValues[1]) + "@" + m.groupValues[2] }
        }
        if ("home/" in out || "Users" in out) {
            // The home-directory NAME is PII of the device owner.
            out = unixHome.replace(out) { it.groupValues[1] + USER }
            out = windowsHome.replace(out) { it.groupValues[1] + USER }
        }
        return out
    }

    /**
     * A stable per-process token for a personal identity value.
     */
    private fun tag(value: String): String {
        // Mixing the salt into the offset makes the same value hash to different tags in different
        // processes.
        var h = FNV_OFFSET xor salt
        for (c in value) {
            h = (h xor c.code.toLong()) * FNV_PRIME
        }
        // Keeps the top 24 bits, so the tag is at most six hex digits and is zero-padded to six.
        // For example, 0xab12 gives [pii:00ab12].
        return "[pii:" + (h ushr 40).toString(16).padStart(6, '0') + "]"
    }

    private inline fun keepQuotes(prefix: String, value: String, mask: (String) -> String): String {
        val q = value.firstOrNull()
        if (q == '"' || q == '\'') {
            // The quoted alternatives always end with the same quote, so substring(1, length - 1)
            // keeps only the content.
            return prefix + q + mask(value.substring(1, value.length - 1)) + q
        }
        return prefix + mask(value)
    }
}
