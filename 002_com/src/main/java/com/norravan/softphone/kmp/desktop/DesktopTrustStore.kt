package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64

private const val TAG = "[TLS]"

private const val TRUST_STORE_PROPERTY = "javax.net.ssl.trustStore"
private const val TRUST_STORE_TYPE_PROPERTY = "javax.net.ssl.trustStoreType"
private const val TRUST_STORE_PASSWORD_PROPERTY = "javax.net.ssl.trustStorePassword"

private const val MERGED_STORE_FILE = "trusted-roots.p12"
private const val MERGED_STORE_TYPE = "PKCS12"
private const val STORE_PASSWORD = "changeit"

/** Rutas de los bundles PEM de raíces que se buscan en Linux. */
val LINUX_CA_BUNDLES = listOf(
    "/etc/ssl/certs/ca-certificates.crt",
    "/etc/pki/tls/certs/ca-bundle.crt",
    "/etc/ssl/ca-bundle.pem",
    "/etc/pki/ca-trust/extracted/pem/tls-ca-bundle.pem",
    "/etc/ssl/cert.pem",
)

private const val LINUX_JAVA_CACERTS = "/etc/ssl/certs/java/cacerts"

private val pemBlock = Regex(
    "-----BEGIN CERTIFICATE-----(.+?)-----END CERTIFICATE-----",
    RegexOption.DOT_MATCHES_ALL,
)

/** Cómo queda el almacén de confianza tras el arranque. */
sealed interface TrustStoreChoice {

    /** La opción propia existe y se puede leer: se respeta tal cual. */
    data object KeepExplicit : TrustStoreChoice

    /**
     * Se queda el almacén que trae el runtime del JDK; si `droppedExplicit`, se quitan las
     * opciones propias.
     */
    data class JreDefault(val droppedExplicit: Boolean) : TrustStoreChoice

    /** Se escribe el fichero combinado y las tres opciones se apuntan a él. */
    data class Merged(val droppedExplicit: Boolean) : TrustStoreChoice
}

/** Decisión pura, separada de las lecturas. */
fun chooseTrustStore(
    explicitPath: String?,
    explicitUsable: Boolean,
    addedFromSystem: Int,
): TrustStoreChoice =
    when {
        explicitPath != null && explicitUsable -> TrustStoreChoice.KeepExplicit
        // droppedExplicit is true only when a path was set but could not be used.
        addedFromSystem > 0 -> TrustStoreChoice.Merged(droppedExplicit = explicitPath != null)
        else -> TrustStoreChoice.JreDefault(droppedExplicit = explicitPath != null)
    }

/**
 * Si la línea de órdenes fija un almacén que se puede leer, queda intacto. Si el sistema
 * aporta raíces que el runtime no lleva, se escribe un almacén combinado en el directorio de
 * soporte y las tres opciones se fijan juntas hacia él. Cualquier fallo deja el del runtime.
 */
fun installDesktopTrustStore(supportDirectory: File) {
    runCatching {
        // A blank value counts as unset.
        val explicitPath = System.getProperty(TRUST_STORE_PROPERTY)?.takeIf { it.isNotBlank() }
        val explicitUsable = explicitPath != null &&
            isUsableTrustStore(
                file = File(explicitPath),
                type = System.getProperty(TRUST_STORE_TYPE_PROPERTY),
                password = System.getProperty(TRUST_STORE_PASSWORD_PROPERTY),
            )
        // This matches the first branch of chooseTrustStore and returns before the runtime and
        // system stores are read.
        if (explicitPath != null && explicitUsable) {
            println("$TAG almacén fijado por la línea de órdenes")
            return
        }

        val fromRuntime = runtimeAnchors()
        val added = certificatesMissingFrom(base = fromRuntime, extra = systemAnchors())

        when (val choice = chooseTrustStore(explicitPath, explicitUsable, added.size)) {
            TrustStoreChoice.KeepExplicit -> Unit
            is TrustStoreChoice.JreDefault -> {
                if (choice.droppedExplicit) clearTrustStoreProperties()
                println("$TAG almacén del runtime: ${fromRuntime.size} raíces")
            }
            is TrustStoreChoice.Merged -> {
                // Clearing first means that if writing the merged file throws, the unusable
                // explicit store is not left in place and the runtime store applies.
                if (choice.droppedExplicit) clearTrustStoreProperties()
                val merged = supportDirectory.resolve(MERGED_STORE_FILE)
                writeTrustStoreIfChanged(certificates = fromRuntime + added, target = merged)
                // Type and password are set with the path because the file is PKCS12 under
                // STORE_PASSWORD.
                System.setProperty(TRUST_STORE_PROPERTY, merged.absolutePath)
                System.setProperty(TRUST_STORE_TYPE_PROPERTY, MERGED_STORE_TYPE)
                System.setProperty(TRUST_STORE_PASSWORD_PROPERTY, STORE_PASSWORD)
                println(
                    "$TAG almacén del runtime (${fromRuntime.size}) más ${added.size} raíces del sistema",
                )
            }
        }
    }.onFailure { error ->
        println(
            "$TAG se queda el almacén del runtime: ${error.javaClass.simpleName}: ${error.message}",
        )
    }
}

private fun clearTrustStoreProperties() {
    // Logged before clearing so the discarded path still appears.
    println(
        "$TAG se descarta ${System.getProperty(TRUST_STORE_PROPERTY)}: no existe o no se puede leer",
    )
    System.clearProperty(TRUST_STORE_PROPERTY)
    System.clearProperty(TRUST_STORE_TYPE_PROPERTY)
    System.clearProperty(TRUST_STORE_PASSWORD_PROPERTY)
}

/** jssecacerts pisa a cacerts cuando el runtime lo lleva. */
private fun runtimeAnchors(): List<X509Certificate> {
    val security = File(System.getProperty("java.home"), "lib/security")
    val jssecacerts = security.resolve("jssecacerts")
    // jssecacerts is preferred when present, the same precedence JSSE uses for its default store.
    val cacerts = if (jssecacerts.isFile) jssecacerts else security.resolve("cacerts")
    return runCatching {
        // If the runtime store cannot be read, the list is empty and every system root counts as
        // missing.
        trustedCertificates(KeyStore.getInstance(cacerts, STORE_PASSWORD.toCharArray()))
    }.getOrDefault(emptyList())
}

private fun systemAnchors(): List<X509Certificate> =
    when {
        DesktopOs.isWindows() -> nativeStoreCertificates("Windows-ROOT")
        DesktopOs.isMac() ->
            nativeStoreCertificates("KeychainStore") + nativeStoreCertificates("KeychainStore-ROOT")
        DesktopOs.isLinux() -> linuxSystemCertificates()
        else -> emptyList()
    }

private fun nativeStoreCertificates(type: String): List<X509Certificate> =
    runCatching {
        // Native stores must be loaded with null before reading. A type the platform lacks yields
        // an empty list.
        val store = KeyStore.getInstance(type).apply { load(null, null) }
        trustedCertificates(store)
    }.getOrDefault(emptyList())

/**
 * Reúne los bundles PEM del sistema y el cacerts de Java del sistema; cada fichero se lee por
 * separado, así que uno que falle no tumba los demás.
 */
private fun linuxSystemCertificates(): List<X509Certificate> {
    val bundles = LINUX_CA_BUNDLES.asSequence()
        .map(::File)
        .filter(File::isFile)
        .flatMap { bundle ->
            runCatching { parsePemCertificates(bundle.readText(Charsets.US_ASCII)) }
                .getOrDefault(emptyList())
        }
        .toList()
    val javaCacerts = File(LINUX_JAVA_CACERTS).takeIf(File::isFile)?.let { file ->
        runCatching {
            trustedCertificates(KeyStore.getInstance(file, STORE_PASSWORD.toCharArray()))
        }.getOrNull()
    }.orEmpty()
    return bundles + javaCacerts
}

/**
 * Only trusted-certificate entries count; key entries are skipped.
 */
private fun trustedCertificates(store: KeyStore): List<X509Certificate> =
    store.aliases().toList().filter(store::isCertificateEntry)
        .mapNotNull { alias -> store.getCertificate(alias) as? X509Certificate }

/** Extrae los certificados X.509 de un texto PEM; los bloques que no se pueden leer se omiten. */
fun parsePemCertificates(text: String): List<X509Certificate> {
    val factory = CertificateFactory.getInstance("X.509")
    return pemBlock.findAll(text).mapNotNull { match ->
        runCatching {
            // The MIME decoder accepts the line breaks inside a PEM body.
            val der = Base64.getMimeDecoder().decode(match.groupValues[1])
            factory.generateCertificate(der.inputStream()) as X509Certificate
        }.getOrNull()
    }.toList()
}

/** Los certificados de `extra` que no están en `base`, sin repetir, comparando su codificación. */
fun certificatesMissingFrom(
    base: Collection<X509Certificate>,
    extra: Collection<X509Certificate>,
): List<X509Certificate> {
    // Byte arrays compare by identity, so each encoding is wrapped in a ByteBuffer, whose equals
    // and hashCode compare contents.
    val known = base.mapTo(HashSet()) { ByteBuffer.wrap(it.encoded) }
    // The set grows as it filters, so a certificate repeated inside extra is kept once. With 3
    // runtime roots and 2 system roots, one already in the runtime, the result holds 1.
    return extra.filter { known.add(ByteBuffer.wrap(it.encoded)) }
}

fun isUsableTrustStore(file: File, type: String?, password: String?): Boolean {
    return runCatching {
        if (!file.isFile) return@runCatching false
        val store = if (type.isNullOrBlank()) {
            // With no type given, the format is detected from the file.
            KeyStore.getInstance(file, password?.toCharArray())
        } else {
            KeyStore.getInstance(type).apply {
                file.inputStream().use { load(it, password?.toCharArray()) }
            }
        }
        // A readable store with no trusted certificates counts as unusable.
        trustedCertificates(store).isNotEmpty()
    }.getOrDefault(false)
}

/**
 * Escribe el almacén solo si cambia el conjunto de raíces, comparando con el SHA-256 guardado
 * junto al fichero. La escritura pasa por un temporal y un movimiento atómico.
 */
fun writeTrustStoreIfChanged(certificates: List<X509Certificate>, target: File) {
    val fingerprint = fingerprintOf(certificates)
    val stamp = target.resolveSibling("${target.name}.sha256")
    // The file is rewritten when it is missing, when the stamp cannot be read, or when the stamp
    // differs.
    if (target.isFile && runCatching { stamp.readText() }.getOrNull() == fingerprint) return

    val store = KeyStore.getInstance(MERGED_STORE_TYPE).apply { load(null, null) }
    certificates.forEachIndexed { index, certificate ->
        store.setCertificateEntry("root-$index", certificate)
    }
    target.parentFile?.mkdirs()
    // The temporary file sits in the target's directory so the atomic move stays on one file
    // system; otherwise the move throws.
    val staged = File(target.parentFile, "${target.name}.tmp")
    staged.outputStream().use { store.store(it, STORE_PASSWORD.toCharArray()) }
    Files.move(
        staged.toPath(),
        target.toPath(),
        StandardCopyOption.REPLACE_EXISTING,
        StandardCopyOption.ATOMIC_MOVE,
    )
    // The stamp is written only after the move succeeds, so a failed write leaves a stale stamp
    // and the next start writes again.
    stamp.writeText(fingerprint)
}

private fun fingerprintOf(certificates: List<X509Certificate>): String {
    val digest = MessageDigest.getInstance("SHA-256")
    // Encodings are sorted before hashing, so the same roots in a different order give the same
    // fingerprint and cause no rewrite.
    certificates.map { Base64.getEncoder().encodeToString(it.encoded) }.sorted().forEach { piece ->
        digest.update(piece.toByteArray(Charsets.US_ASCII))
    }
    return digest.digest().joinToString("") { byte -> "%02x".format(byte) }
}
