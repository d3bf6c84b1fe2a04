/*
 * Registers this device with the backend for push notifications. Device facts are read from
 * PlatformInfo once, at construction. On invoke, it fetches a push token from AuthRepository with
 * up to five attempts and growing waits between them. It then builds a Device and passes it to
 * AppRepository. Desktop returns success without calling either repository, and any failure,
 * thrown or returned, comes back as a failed Result.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.app.Device
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.utils.PlatformInfo
import kotlinx.coroutines.delay

class RegisterDeviceUseCase(
    private val appRepository: AppRepository,
    private val authRepository: AuthRepository,
    private val platformInfo: PlatformInfo
) : UseCaseSuspendedWithParam<Int, Result<Unit>> {

    /**
     * These initializers run once when the use case is built, so values read from PlatformInfo
     * afterwards are never seen.
     */
    private val model = platformInfo.deviceModel
    private val brand = platformInfo.deviceName
    private val deviceUuid = platformInfo.deviceIdentifier
    private val runtimePackageName = platformInfo.appPackageName
    /**
     * Lowercased so the "android", "ios" and "desktop" matches below work whatever case
     * PlatformInfo reports.
     */
    private val platform = platformInfo.platform.lowercase()

    /**
     * Keeps only digits and dots. For example, "Android 14" becomes "14", and a version with no
     * digits, such as "unknown", becomes empty and then "0".
     */
    private val platformVersion = platformInfo.osVersion
        .replace(Regex("[^0-9.]"), "")
        .takeWhile { it.isDigit() || it == '.' }
        .ifEmpty { "0" }

    override suspend operator fun invoke(param: Int): Result<Unit> {
        return try {
            // Desktop no requiere registro de push notifications
            if (platform == "desktop") {
                println("ℹ️ [RegisterDevice] Desktop no requiere registro de push notifications")
                return Result.success(Unit)
            }

            println("⏳ [RegisterDevice] Intentando obtener token para $platform...")

            // ✅ Intentar obtener el token con retry
            var apnsToken: String? = null
            // Holds the error from the most recent failed attempt, and is used only if no token is
            // obtained.
            var lastError: Throwable? = null
            val maxRetries = 5

            for (attempt in 1..maxRetries) {
                println("🔄 [RegisterDevice] Intento #$attempt de $maxRetries...")

                // Android and iOS both ask for the FCM token. Any other platform returns a failure
                // from inside the loop on the first attempt, with no wait.
                val tokenResult = when (platform) {
                    "android" -> {
                        println("   📱 Obteniendo FCM token...")
                        authRepository.getFcmToken()
                    }
                    "ios" -> {
                        println("   🍎 Obteniendo FCM token...")
                        authRepository.getFcmToken()
                    }
                    else -> {
                        println("❌ [RegisterDevice] Plataforma no soportada: $platform")
                        return Result.failure(Exception("Unsupported platform: $platform"))
                    }
                }

                // ✅ Procesar resultado INMEDIATAMENTE en esta iteración
                tokenResult.fold(
                    onSuccess = { token ->
                        if (!token.isNullOrEmpty()) {
                            // Only a non-empty token counts. A successful but null or empty token
                            // uses up the attempt without setting lastError.
                            apnsToken = token
                            println("✅ [RegisterDevice] Token obtenido en intento #$attempt")
                            println("   Token: ${token.take(20)}...")
                        } else {
                            println("⚠️ [RegisterDevice] Token vacío en intento #$attempt")
                        }
                    },
                    onFailure = { error ->
                        println("❌ [RegisterDevice] Error en intento #$attempt: ${error.message}")
                        lastError = error
                    }
                )

                // ✅ Si ya tenemos token, salir del loop
                if (!apnsToken.isNullOrEmpty()) {
                    break
                }

                // ✅ Si no es el último intento, esperar antes del siguiente
                if (attempt < maxRetries) {
                    // The wait grows linearly: 2000, 4000, 6000 and 8000 ms after attempts 1 to 4,
                    // so all the waits together add up to 20,000 ms. For example, attempt 3 waits
                    // 3 × 2000 = 6000 ms.
                    val delayMs = attempt * 2000L
                    println("⏳ [RegisterDevice] Esperando ${delayMs}ms antes del siguiente intento...")
                    kotlinx.coroutines.delay(delayMs)
                }
            }

            // ✅ Después del loop, verificar si tenemos token
            if (apnsToken.isNullOrEmpty()) {
                println("❌ [RegisterDevice] No se pudo obtener token después de $maxRetries intentos")
                // A recorded error from a failed attempt is returned first. The platform message
                // is used only when every attempt returned an empty token.
                return Result.failure(
                    lastError ?: Exception(
                        when (platform) {
                            "ios" -> "APNS token not available after $maxRetries retries (~30s)"
                            "android" -> "FCM token not available after $maxRetries retries (~30s)"
                            else -> "Push token not available"
                        }
                    )
                )
            }

            // ✅ Token obtenido exitosamente - Registrar dispositivo en tu backend
            println("════════════════════════════════════════")
            println("📤 [RegisterDevice] REGISTRANDO DISPOSITIVO")
            println("   Platform: $platform")
            println("   Model: $model")
            println("   Brand: $brand")
            println("   UUID: $deviceUuid")
            println("   Runtime Package: $runtimePackageName")
            println("   Compiled Package: com.norravan.softphone")
            println("   Platform Version: $platformVersion")
            // The early return above guarantees apnsToken is non-empty at this point.
            println("   Token: ${apnsToken!!.take(20)}...")
            println("   Source: ${determineSource()}")
            println("════════════════════════════════════════")

            // versionCode is always 1, and source comes from determineSource.
            val device = Device(
                deviceUuid = deviceUuid,
                packageName = runtimePackageName,  // Para backend
                source = determineSource(),
                versionCode = 1,
                platform = platform,
                platformVersion = platformVersion,
                model = model,
                token = apnsToken!!
            )

            // The repository's Result is returned as is; the fold below only logs it.
            val result = appRepository.registerDevice(device)

            result.fold(
                onSuccess = {
                    println("✅ [RegisterDevice] ¡Dispositivo registrado exitosamente!")
                },
                onFailure = { error ->
                    println("❌ [RegisterDevice] Error al registrar en backend: ${error.message}")
                }
            )

            result

        } catch (e: Exception) {
            // Any exception from the steps above becomes a failed Result instead of reaching the
            // caller.
            println("❌ [RegisterDevice] Error inesperado: ${e.message}")
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Maps the platform to a distribution source. For android it tests the fixed package string,
     * not runtimePackageName; that string contains neither "huawei" nor "rustore", so the result
     * is "google_play".
     */
    private fun determineSource(): String {
        return when (platform) {
            "android" -> {
                when {
                    "com.norravan.softphone".contains("huawei", ignoreCase = true) ->
                        "app_gallery"
                    "com.norravan.softphone".contains("rustore", ignoreCase = true) ->
                        "rustore"
                    else ->
                        "google_play"
                }
            }

            "ios" ->
                "app_store"

            "desktop" ->
                "ftp"

            else ->
                "unknown"
        }
    }
}
