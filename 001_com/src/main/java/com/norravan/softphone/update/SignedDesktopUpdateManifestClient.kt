/*
 * Fetches a signed JSON update manifest for one brand, channel, platform and architecture, checks
 * its Ed25519 signature against the configured public key, then validates its fields and returns a
 * release description. Every network read goes through openHttpsConnection, which follows
 * redirects itself and checks each hop against the HTTPS-only host allow-list. download and
 * matches trust the size and SHA-256 that parseAndVerify read from signed bytes, so a release must
 * come from fetchLatest or parseAndVerify first. Downloads are written to a ".part" file that is
 * moved over the destination only after its size and hash match.
 */
package com.norravan.softphone.update

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Lee manifiestos de actualización firmados con Ed25519 y verifica la firma con la clave pública
 * incluida en la aplicación.
 */
class SignedDesktopUpdateManifestClient internal constructor(
	private val manifestBaseUrl: String,
	private val publicKeyBase64: String,
	private val expectedBrand: String,
	private val expectedChannel: String,
	private val expectedPlatform: String,
	private val expectedArchitecture: String,
	private val allowedHosts: Set<String>,
) {
	/**
	 * Builds base/brand/channel/platform/architecture/latest.json, trimming trailing slashes from
	 * the base so no "//" appears, and reads the detached signature from the same path plus
	 * ".sig".
	 */
	fun fetchLatest(): VerifiedDesktopRelease {
		require(manifestBaseUrl.isNotBlank()) { "No está configurada la URL del manifiesto de actualizaciones" }
		require(publicKeyBase64.isNotBlank()) { "No está configurada la clave pública de actualizaciones" }
		val manifestUrl = buildString {
			append(manifestBaseUrl.trimEnd('/'))
			append('/').append(expectedBrand)
			append('/').append(expectedChannel)
			append('/').append(expectedPlatform)
			append('/').append(expectedArchitecture)
			append("/latest.json")
		}
		// One timestamp query is shared by both requests so that neither the manifest nor its
		// signature is served from a cache.
		val cacheBuster = "update_check=${System.currentTimeMillis()}"
		val manifestBytes = readHttpsResource(appendQuery(manifestUrl, cacheBuster), MAX_MANIFEST_BYTES)
		// Whitespace such as a trailing newline is removed before Base64 decoding, which would
		// otherwise reject the text.
		val signatureText = String(readHttpsResource(appendQuery("$manifestUrl.sig", cacheBuster), MAX_SIGNATURE_BYTES), Charsets.UTF_8)
			.filterNot(Char::isWhitespace)
		val signatureBytes = Base64.getDecoder().decode(signatureText)
		return parseAndVerify(
			manifestBytes = manifestBytes,
			signatureBytes = signatureBytes,
			publicKeyBase64 = publicKeyBase64,
			expectedBrand = expectedBrand,
			expectedChannel = expectedChannel,
			expectedPlatform = expectedPlatform,
			expectedArchitecture = expectedArchitecture,
			allowedHosts = allowedHosts,
		)
	}

	/**
	 * Returns the raw bytes and signature without verifying them, so callers must check the
	 * signature themselves. The path skips platform and architecture, and name is inserted as
	 * given.
	 */
	internal fun fetchChannelDocument(name: String, limit: Int): SignedChannelDocument {
		require(manifestBaseUrl.isNotBlank()) { "No está configurada la URL del manifiesto de actualizaciones" }
		val documentUrl = "${manifestBaseUrl.trimEnd('/')}/$expectedBrand/$expectedChannel/$name"
		val cacheBuster = "update_check=${System.currentTimeMillis()}"
		val bytes = readHttpsResource(appendQuery(documentUrl, cacheBuster), limit)
		val signatureText = String(readHttpsResource(appendQuery("$documentUrl.sig", cacheBuster), MAX_SIGNATURE_BYTES), Charsets.UTF_8)
			.filterNot(Char::isWhitespace)
		return SignedChannelDocument(bytes, Base64.getDecoder().decode(signatureText))
	}

	fun download(release: VerifiedDesktopRelease, destination: File, onProgress: (Float) -> Unit) {
		val connection = openHttpsConnection(release.artifactUrl)
		val partial = File("${destination.absolutePath}.part")
		try {
			val code = connection.responseCode
			require(code in 200..299) { "Descarga del instalador: HTTP $code" }
			val declaredSize = connection.contentLengthLong
			// A negative Content-Length means the length is unknown, so only a declared length
			// that differs from the signed size is rejected.
			require(declaredSize < 0 || declaredSize == release.artifactSize) {
				"Tamaño anunciado distinto al manifiesto firmado"
			}
			destination.parentFile?.mkdirs()
			connection.inputStream.use { input ->
				partial.outputStream().buffered().use { output ->
					val buffer = ByteArray(32 * 1024)
					var total = 0L
					while (true) {
						val count = input.read(buffer)
						if (count < 0) break
						total += count
						// The check runs before the write, so the partial file never grows beyond
						// the signed size.
						require(total <= release.artifactSize) { "El instalador supera el tamaño firmado" }
						output.write(buffer, 0, count)
						// With 16 MiB received of a 64 MiB artifact this reports 0.25.
						// parseAndVerify keeps artifactSize at 1 or more, so the division never
						// divides by zero.
						onProgress((total.toFloat() / release.artifactSize).coerceIn(0f, 1f))
					}
					output.flush()
				}
			}
			// Catches a stream that ended early, which the loop alone would treat as a normal end.
			require(partial.length() == release.artifactSize) {
				"Instalador incompleto: se esperaban ${release.artifactSize} bytes y llegaron ${partial.length()}"
			}
			val digest = sha256(partial)
			require(digest == release.artifactSha256) { "SHA-256 del instalador no coincide con la firma" }
			moveAtomically(partial, destination)
		} catch (error: Exception) {
			// Any failure removes the partial file and rethrows, so the destination is never
			// replaced by unverified bytes.
			partial.delete()
			throw error
		} finally {
			connection.disconnect()
		}
	}

	/**
	 * The length is compared first, and && skips hashing a file whose size is already wrong.
	 */
	fun matches(release: VerifiedDesktopRelease, file: File): Boolean = file.isFile &&
		file.length() == release.artifactSize &&
		sha256(file) == release.artifactSha256

	/**
	 * Parameters default to the constructor values. now can be passed in to evaluate the time
	 * window against a fixed instant.
	 */
	internal fun parseAndVerify(
		manifestBytes: ByteArray,
		signatureBytes: ByteArray,
		publicKeyBase64: String = this.publicKeyBase64,
		expectedBrand: String = this.expectedBrand,
		expectedChannel: String = this.expectedChannel,
		expectedPlatform: String = this.expectedPlatform,
		expectedArchitecture: String = this.expectedArchitecture,
		allowedHosts: Set<String> = this.allowedHosts,
		now: Instant = Instant.now(),
	): VerifiedDesktopRelease {
		require(manifestBytes.isNotEmpty() && manifestBytes.size <= MAX_MANIFEST_BYTES) {
			"Manifiesto vacío o demasiado grande"
		}
		// Ed25519 signatures are 64 bytes, so any other length is rejected before key decoding or
		// verification.
		require(signatureBytes.size == ED25519_SIGNATURE_BYTES) { "Firma Ed25519 con longitud inválida" }
		val publicKey = KeyFactory.getInstance("Ed25519").generatePublic(
			X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyBase64)),
		)
		// The signature covers the exact raw bytes, and it is checked before JSON parsing, so
		// fields are read only from authenticated content.
		val valid = Signature.getInstance("Ed25519").run {
			initVerify(publicKey)
			update(manifestBytes)
			verify(signatureBytes)
		}
		require(valid) { "La firma del manifiesto no es válida" }

		val manifest = Json.parseToJsonElement(String(manifestBytes, Charsets.UTF_8)).jsonObject
		val schema = manifest.requiredInt("schema")
		require(schema == SUPPORTED_SCHEMA) { "Versión de manifiesto no compatible: $schema" }
		val brand = manifest.requiredString("brand")
		val channel = manifest.requiredString("channel")
		val platform = manifest.requiredString("platform")
		val architecture = manifest.requiredString("architecture")
		// A validly signed manifest for another brand, channel, platform or architecture would
		// still verify, so these fields must match the client's own values.
		require(brand == expectedBrand) { "El manifiesto pertenece a otra marca" }
		require(channel == expectedChannel) { "El manifiesto pertenece a otro canal" }
		require(platform == expectedPlatform) { "El manifiesto pertenece a otra plataforma" }
		require(architecture == expectedArchitecture) {
			"El manifiesto pertenece a otra arquitectura"
		}
		val expiresAt = Instant.parse(manifest.requiredString("expiresAt"))
		// The window requires expiry after now, publication no more than 300 seconds ahead of now,
		// and a lifetime of at most 1,209,600 seconds. A manifest published now that expires in 15
		// days is rejected.
		require(expiresAt.isAfter(now)) { "El manifiesto de actualizaciones ha vencido" }
		val publishedAt = Instant.parse(manifest.requiredString("publishedAt"))
		require(!publishedAt.isAfter(now.plusSeconds(MAX_CLOCK_SKEW_SECONDS))) {
			"La fecha de publicación está demasiado adelantada"
		}
		require(expiresAt.isAfter(publishedAt)) { "El manifiesto vence antes de su publicación" }
		require(Duration.between(publishedAt, expiresAt).seconds <= MAX_MANIFEST_LIFETIME_SECONDS) {
			"La vigencia del manifiesto supera el máximo permitido"
		}
		val versionCode = manifest.requiredInt("versionCode")
		require(versionCode > 0) { "versionCode debe ser positivo" }
		val versionName = manifest.requiredString("versionName")
		require(versionName.isNotBlank()) { "versionName está vacío" }
		// The parsed value is not kept. The call only checks that versionName and versionCode are
		// accepted together.
		DesktopReleaseVersion.parse(versionName, versionCode)
		val artifact = manifest.getValue("artifact").jsonObject
		// The artifact host is checked here against the allow-list, and any redirect during
		// download is checked again in openHttpsConnection.
		val artifactUrl = artifact.requiredString("url").also { validateHttpsUrl(it, allowedHosts) }
		val artifactSize = artifact.requiredLong("size")
		require(artifactSize in 1..MAX_ARTIFACT_BYTES) { "Tamaño del instalador inválido" }
		// Lowercasing lets uppercase hex in the manifest compare equal to the lowercase hex that
		// sha256 produces.
		val artifactSha256 = artifact.requiredString("sha256").lowercase(Locale.ROOT)
		require(SHA256_PATTERN.matches(artifactSha256)) { "SHA-256 inválido en el manifiesto" }
		return VerifiedDesktopRelease(
			brand = brand,
			channel = channel,
			platform = platform,
			architecture = architecture,
			versionName = versionName,
			versionCode = versionCode,
			publishedAt = publishedAt,
			expiresAt = expiresAt,
			artifactUrl = artifactUrl,
			artifactSize = artifactSize,
			artifactSha256 = artifactSha256,
		)
	}

	/**
	 * Buffers an entire response in memory and fails as soon as the next chunk would push it past
	 * limit.
	 */
	private fun readHttpsResource(url: String, limit: Int): ByteArray {
		val connection = openHttpsConnection(url)
		try {
			val status = connection.responseCode
			require(status in 200..299) { "No se pudo leer el manifiesto: HTTP $status" }
			return connection.inputStream.use { input ->
				val output = ByteArrayOutputStream()
				val buffer = ByteArray(4 * 1024)
				while (true) {
					val count = input.read(buffer)
					if (count < 0) break
					require(output.size() + count <= limit) { "Respuesta de actualizaciones demasiado grande" }
					output.write(buffer, 0, count)
				}
				output.toByteArray()
			}
		} finally {
			connection.disconnect()
		}
	}

	@Suppress("LoopWithTooManyJumpStatements")
	private fun openHttpsConnection(rawUrl: String): HttpURLConnection {
		var current = URI.create(rawUrl)
		// This allows MAX_REDIRECTS + 1 = 6 requests, the original plus five redirects. A sixth
		// redirect fails the require below.
		repeat(MAX_REDIRECTS + 1) { redirectIndex ->
			validateHttpsUri(current, allowedHosts)
			val connection = (current.toURL().openConnection() as HttpURLConnection).apply {
				requestMethod = "GET"
				connectTimeout = CONNECT_TIMEOUT_MS
				readTimeout = READ_TIMEOUT_MS
				// Redirects are followed manually so that every Location is validated before any
				// connection is made to it.
				instanceFollowRedirects = false
				useCaches = false
				setRequestProperty("Cache-Control", "no-cache, no-store, max-age=0")
				setRequestProperty("Pragma", "no-cache")
				// Identity encoding keeps the received bytes equal to the signed artifact bytes
				// that are counted and hashed.
				setRequestProperty("Accept-Encoding", "identity")
				setRequestProperty("User-Agent", "ExampleSoftphone-Desktop-Updater/26.11.27")
			}
			val status = connection.responseCode
			if (status !in REDIRECT_CODES) return connection
			val location = connection.getHeaderField("Location")
			connection.disconnect()
			require(!location.isNullOrBlank() && redirectIndex < MAX_REDIRECTS) {
				"Redirección de actualizaciones inválida"
			}
			// resolve accepts relative Location values such as "/x/latest.json" against the
			// current URI.
			current = current.resolve(location)
		}
		error("Demasiadas redirecciones al consultar actualizaciones")
	}

	private fun validateHttpsUrl(rawUrl: String, allowedHosts: Set<String>) =
		validateHttpsUri(URI.create(rawUrl), allowedHosts)

	private fun validateHttpsUri(uri: URI, allowedHosts: Set<String>) {
		require(uri.scheme.equals("https", ignoreCase = true)) { "Las actualizaciones solo aceptan HTTPS" }
		// A port of -1 means none was given, so only the HTTPS default is allowed.
		require(uri.userInfo == null && uri.port in setOf(-1, 443)) { "URL de actualizaciones inválida" }
		val host = uri.host?.lowercase(Locale.ROOT) ?: error("URL de actualizaciones sin host")
		// The host is lowercased before lookup, so entries in allowedHosts must be lowercase to
		// match.
		require(host in allowedHosts) { "El host $host no está autorizado para distribuir esta marca" }
	}

	/**
	 * "a?b=1" becomes "a?b=1&q", and "a" becomes "a?q".
	 */
	private fun appendQuery(url: String, query: String): String =
		url + if (url.contains('?')) "&$query" else "?$query"

	private fun sha256(file: File): String {
		val digest = MessageDigest.getInstance("SHA-256")
		file.inputStream().buffered().use { input ->
			val buffer = ByteArray(32 * 1024)
			while (true) {
				val count = input.read(buffer)
				if (count < 0) break
				digest.update(buffer, 0, count)
			}
		}
		// Masking with 0xff makes a byte of -1 format as "ff" instead of a sign-extended value.
		return digest.digest().joinToString(separator = "") { byte -> "%02x".format(byte.toInt() and 0xff) }
	}

	@Throws(IOException::class)
	private fun moveAtomically(source: File, destination: File) {
		try {
			Files.move(
				source.toPath(),
				destination.toPath(),
				StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.ATOMIC_MOVE,
			)
		} catch (_: AtomicMoveNotSupportedException) {
			Files.move(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING)
		}
	}

	private fun JsonObject.requiredString(name: String): String =
		getValue(name).jsonPrimitive.contentOrNull ?: error("Falta el campo '$name'")

	private fun JsonObject.requiredInt(name: String): Int =
		getValue(name).jsonPrimitive.intOrNull ?: error("El campo '$name' no es un entero")

	/**
	 * This reads the primitive's content, so both 123 and "123" are accepted.
	 */
	private fun JsonObject.requiredLong(name: String): Long =
		getValue(name).jsonPrimitive.content.toLongOrNull() ?: error("El campo '$name' no es un entero largo")

	companion object {
		// The OS name is tested in order and the first match wins. An unknown system or
		// architecture makes construction throw.
		fun forCurrentDesktop(): SignedDesktopUpdateManifestClient {
			val system = System.getProperty("os.name", "").lowercase(Locale.ROOT)
			val architecture = System.getProperty("os.arch", "")
			val platform = when {
				system.contains("win") -> "windows" to normalizeArchitecture(architecture)
				system.contains("mac") -> "macos" to macInstallerArchitecture(architecture)
				system.contains("nux") || system.contains("nix") -> "linux" to normalizeArchitecture(architecture)
				else -> error("Sistema operativo no compatible con las actualizaciones Desktop: $system")
			}
			return SignedDesktopUpdateManifestClient(
				manifestBaseUrl = "https://app.vendor.example/updates/desktop",
				publicKeyBase64 = "",
				expectedBrand = currentBrand(),
				expectedChannel = currentChannel(),
				expectedPlatform = platform.first,
				expectedArchitecture = platform.second,
				allowedHosts = setOf("app.vendor.example", "vendor.example", "vendor-alt.example"),
			)
		}

		// For example, "AMD64" maps to "x86_64" and "aarch64" maps to "arm64".
		private fun normalizeArchitecture(value: String): String = when (value.lowercase(Locale.ROOT)) {
			"amd64", "x64", "x86_64" -> "x86_64"
			"aarch64", "arm64" -> "arm64"
			else -> error("Arquitectura Desktop no compatible: $value")
		}

		internal fun currentBrand(): String { return "mcn" }
		internal fun currentChannel(): String { return "production" }

		private const val SUPPORTED_SCHEMA = 1
		private const val MAX_MANIFEST_BYTES = 64 * 1024
		private const val MAX_SIGNATURE_BYTES = 2 * 1024
		// Equal to 2 GiB, the upper bound for a signed artifact size.
		private const val MAX_ARTIFACT_BYTES = 2L * 1024L * 1024L * 1024L
		private const val ED25519_SIGNATURE_BYTES = 64
		private const val MAX_CLOCK_SKEW_SECONDS = 5 * 60L
		private const val MAX_MANIFEST_LIFETIME_SECONDS = 14 * 24 * 60 * 60L
		private const val MAX_REDIRECTS = 5
		private const val CONNECT_TIMEOUT_MS = 10_000
		private const val READ_TIMEOUT_MS = 30_000
		private val REDIRECT_CODES = setOf(
			HttpURLConnection.HTTP_MOVED_PERM,
			HttpURLConnection.HTTP_MOVED_TEMP,
			HttpURLConnection.HTTP_SEE_OTHER,
			307,
			308,
		)
		private val SHA256_PATTERN = Regex("[a-f0-9]{64}")
	}
}
