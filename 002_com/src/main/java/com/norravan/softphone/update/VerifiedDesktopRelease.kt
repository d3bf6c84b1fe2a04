/*
 * Holds one desktop release: target, version, publish and expiry instants, and the artifact's URL,
 * size and SHA-256 hash.
 */
package com.norravan.softphone.update

import java.time.Instant

data class VerifiedDesktopRelease(
	val brand: String,
	val channel: String,
	val platform: String,
	val architecture: String,
	val versionName: String,
	val versionCode: Int,
	val publishedAt: Instant,
	val expiresAt: Instant,
	val artifactUrl: String,
	val artifactSize: Long,
	val artifactSha256: String
)
