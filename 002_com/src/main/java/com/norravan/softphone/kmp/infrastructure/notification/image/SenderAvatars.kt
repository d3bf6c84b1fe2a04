/*
 * Finds a file path to a circular PNG profile photo of a user for desktop notifications. photoPath
 * tries the in-memory record in checked first, then a bitmap the app already holds, then a disk
 * file less than a day old, and only then waits up to waitMs for a download. download makes sure
 * each user has at most one fetch running at a time. fetch asks the SipManager from Koin for the
 * avatar, writes the file and stores the result in checked, so later calls can skip the work.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.norravan.softphone.kmp.infrastructure.notification.image

import androidx.compose.ui.graphics.toAwtImage
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixBitmapCache
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.mp.KoinPlatform

/**
 * 30 minutes, 24 hours, 20 seconds and 2 minutes, in milliseconds.
 */
private const val AVATAR_METADATA_TTL_MS = 1_800_000L
private const val AVATAR_FILE_TTL_MS = 86_400_000L
private const val AVATAR_DOWNLOAD_TIMEOUT_MS = 20_000L
private const val AVATAR_FAILURE_RETRY_MS = 120_000L

/**
 * Fotos de perfil usadas por los avisos de escritorio.
 *
 * Reutiliza la imagen ya cargada en la app o, si no la hay, la descarga de Matrix.
 */
internal object SenderAvatars {

    /**
     * SupervisorJob keeps one failed download from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val checked = ConcurrentHashMap<String, Checked>()
    private val downloads = ConcurrentHashMap<String, Deferred<Outcome>>()

    suspend fun photoPath(userId: String, waitMs: Long): String? {
        if (userId.isBlank()) return null

        val now = System.currentTimeMillis()
        // Records that are 30 minutes old or older are ignored and looked up again.
        val known = checked[userId]?.takeIf { now - it.atMs < AVATAR_METADATA_TTL_MS }
        // A cached path that no longer exists on disk is looked up again.
        if (known != null && (known.path == null || File(known.path).isFile)) return known.path

        val target = NotificationImageFiles.file("avatar", userId)
        fromAppBitmap(userId, target)?.let { path -> return record(userId, path) }
        if (target.isFile && now - target.lastModified() < AVATAR_FILE_TTL_MS) {
            return record(userId, target.path)
        }

        // A timeout here only stops this caller from waiting. The download keeps running in scope
        // and still records its result.
        val outcome = withTimeoutOrNull(waitMs) { download(userId, target).await() }
        return when (outcome) {
            is Outcome.Photo -> outcome.path
            Outcome.NoPhoto -> null
            // On failure or timeout, any file already on disk is used, even if it is older than a
            // day.
            Outcome.Failed, null -> target.takeIf { it.isFile }?.path
        }
    }

    private fun record(userId: String, path: String?): String? {
        checked[userId] = Checked(path, System.currentTimeMillis())
        return path
    }

    /**
     * Any decoding or writing error becomes null, so photoPath moves on to the next source.
     */
    private fun fromAppBitmap(userId: String, target: File): String? = runCatching {
        val bitmap = MatrixBitmapCache.get(userId) ?: return null
        NotificationImageFiles.write(
            target,
            renderCircularPhoto(bitmap.toAwtImage()).toPngBytes(),
        ).path
    }.getOrNull()

    /** Una sola descarga por usuario aunque se pida varias veces a la vez. */
    fun download(userId: String, target: File): Deferred<Outcome> {
        // The task is created lazy, so no coroutine starts inside the map's atomic compute.
        val task = downloads.computeIfAbsent(userId) {
            scope.async(start = CoroutineStart.LAZY) { fetch(userId, target) }
        }
        // start() returns true only for the first caller, so the cleanup handler is attached once.
        // remove(userId, task) leaves alone any newer task stored under the same key.
        if (task.start()) {
            task.invokeOnCompletion { downloads.remove(userId, task) }
        }
        return task
    }

    suspend fun fetch(userId: String, target: File): Outcome {
        val manager = runCatching {
            KoinPlatform.getKoin().scopeRegistry.rootScope.getOrNull<SipManager>()
        }.getOrNull() ?: return Outcome.Failed

        // This time limit is separate from the caller's waitMs.
        val outcome = withTimeoutOrNull(AVATAR_DOWNLOAD_TIMEOUT_MS) {
            try {
                val mxc = manager.getMatrixUserAvatarMxc(userId)?.takeIf { it.isNotBlank() }
                    ?: return@withTimeoutOrNull Outcome.NoPhoto
                val source = manager.getMatrixMediaBytes(mxc)?.let(::decodeNotificationPhoto)
                    ?: return@withTimeoutOrNull Outcome.Failed
                Outcome.Photo(
                    NotificationImageFiles.write(
                        target,
                        renderCircularPhoto(source).toPngBytes(),
                    ).path,
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that timeouts and scope cancellation still stop the
                // work.
                throw e
            } catch (e: Throwable) {
                println("[NotificationImages] Sin foto de perfil para el aviso: ${e::class.simpleName}")
                Outcome.Failed
            }
        } ?: Outcome.Failed

        when (outcome) {
            is Outcome.Photo -> record(userId, outcome.path)
            Outcome.NoPhoto -> {
                // Deleting the file keeps an earlier photo from being shown. The null path is then
                // kept for 30 minutes.
                target.delete()
                record(userId, null)
            }
            Outcome.Failed -> {
                // atMs is set back in time so the record expires after 2 minutes. For example,
                // atMs = now − 1,800,000 + 120,000 = now − 1,680,000, so now − atMs stays under
                // the TTL for only 120,000 ms more.
                checked[userId] = Checked(
                    path = if (target.isFile) target.path else null,
                    atMs = System.currentTimeMillis() - AVATAR_METADATA_TTL_MS + AVATAR_FAILURE_RETRY_MS,
                )
            }
        }
        return outcome
    }

    /**
     * A null path means the user is known to have no photo.
     */
    private data class Checked(val path: String?, val atMs: Long)

    sealed interface Outcome {
        data class Photo(val path: String) : Outcome
        data object NoPhoto : Outcome
        data object Failed : Outcome
    }
}
