/*
 * Builds a block that passes the debug flag to tokenManager as its sandbox push setting.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

fun SetAppBuildModeBlock(isDebug: Boolean): suspend CoroutineScope.() -> Unit = {
    KotlinBackgroundHandler.tokenManager.setSandboxPush(isDebug)
}
