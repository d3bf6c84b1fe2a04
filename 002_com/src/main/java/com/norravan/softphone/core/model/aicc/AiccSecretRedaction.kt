package com.norravan.softphone.core.model.aicc

/**
 * One-line sanitizer for text that may quote protocol material (HTTP bodies, exception messages).
 *
 * Strategy: deny-list secrets by token SHAPE, not by parsing layout. The shapes of credentials
 * (auth tokens, cookies, key=value params) are known even where the surrounding layout is not.
 *
 * Applied in order:
 *  1. Cookie / Set-Cookie line. Replaces the rest of the line after `Cookie:` or
 *     `Set-Cookie:` with the mask, case-insensitive.
 *  2. `Bearer <token>` shape, case-insensitive.
 *  3. JWT-like tokens (starting with `eyJ`, followed by one or two `.`-separated base-64 url-safe groups) - any token that LOOKS like a JWT,
 *     whatever JSON key wraps it.
 *  4. Matrix access-token shape - prefix `sy`, one lowercase letter and `_`, followed by ≥ 8 `[A-Za-z0-9_-]` characters.
 *  5. Generic key=value (or key: value, or key="...") capture for the well-known plaintext keys: `sdcs`, `mcn_uid`, `password`, `passwd`, `pwd`,
 *     `authorization`, `apikey` / `api_key` / `api-key`, and anything ending in `token` (`access_token`, `refresh_token`, …) or `secret`
 *     (`client_secret`, …).
 *  6. Opaque runs of ≥ 32 token-shaped characters, the catch-all for tokens whose labels we don't know.
 *
 * Output is bounded to [maxLength] and collapses whitespace so a multi-line response body becomes
 * a single, scannable log line.
 */
object AiccSecretRedaction {
    /**
     * One-line, secret-free, length-bounded rendering of [text]. Backed by deny-list regex passes (see class docs) rather than a field whitelist.
     * The mask is [AiccSecretRedaction.MASK].
     */
    fun sanitize(text: String, maxLength: Int): String {
        // Guards the truncation below, since take() throws on a negative count. With maxLength 1,
        // any non-empty result becomes just "…".
        if (maxLength <= 0) return ""
        var out = text
        // Runs before the whitespace collapse because the pattern stops at a line break.
        // Collapsing first would mask everything after the header. Keeps the header name, e.g.
        // "Set-Cookie: ***".
        out = cookieLine.replace(out) { m -> "${m.value.substringBefore(':')}: $MASK" }
        out = bearer.replace(out) { "Bearer $MASK" }
        out = jwt.replace(out) { MASK }
        out = matrixToken.replace(out) { MASK }
        // Re-emits the key and separator and masks only the value. The value excludes quotes, so
        // `password="abc"` becomes `password="***"`.
        out = namedSecret.replace(out) { m -> "${m.groupValues[1]}${m.groupValues[2]}$MASK" }
        // Runs last as the catch-all. The mask contains no characters these patterns match, so
        // earlier masks are never re-matched.
        out = opaqueRun.replace(out) { MASK }
        out = out.replace(whitespace, " ").trim()
        // The result never exceeds maxLength, ellipsis included. For example, with maxLength 10 a
        // 15-character line keeps 9 characters plus "…".
        return if (out.length > maxLength) out.take(maxLength - 1) + "…" else out
    }

    private const val MASK = "***"

    // Cookie / Set-Cookie header (case-insensitive) up to end of line.
    private val cookieLine = Regex("""\b(?:set-)?cookie\s*:[^\r\n]*""", RegexOption.IGNORE_CASE)

    // `Bearer <token>` shape, case-insensitive.
    private val bearer = Regex("""\bbearer\s+[A-Za-z0-9_.~+/=\-]+""", RegexOption.IGNORE_CASE)

    // JWT-like: `eyJ...` followed by one or two base-64-url-safe groups
    // separated by `.`. Catches any JWT regardless of its parent key name.
    private val jwt = Regex("""\beyJ[A-Za-z0-9_\-]{6,}(?:\.[A-Za-z0-9_\-]*){1,2}""")

    // Matrix opaque access-token shape: `sy` + one lowercase letter + `_` prefix
    // followed by ≥ 8 [A-Za-z0-9_-] characters, without needing to know the
    // surrounding JSON key.
    private val matrixToken = Regex("""\bsy[a-z]_[A-Za-z0-9_\-]{8,}""")

    // matching `key = value` / `key: value` / `key="value"` where the key is one of:
    //   - the well-known plaintext credential keys,
    //   - anything ending in `token` or `secret`. Captures the separator pattern so we can re-emit the original shape with the value masked.
    private val namedSecret = Regex(
        """\b(sdcs|mcn_uid|[a-z_]*token|[a-z_]*secret|password|passwd|pwd|authorization|api[_-]?key)([\"']?\s*[:=]\s*[\"']?)([^\s\"',;&]+)""",
        RegexOption.IGNORE_CASE,
    )

    // Catch-all: ≥ 32 consecutive token-shaped characters (length covers
    // base-64 / hex tokens regardless of what wraps them).
    private val opaqueRun = Regex("""[A-Za-z0-9_+=\-]{32,}""")

    private val whitespace = Regex("""\s+""")
}
