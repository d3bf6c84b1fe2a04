/*
 * Resolves files under this package's composeResources folder, either by reading their bytes in a
 * suspending call or by returning their URI as a string.
 */
package torbeto.biometric.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

internal object Res {
  /**
   * The path is appended unchanged after the package folder, so it is taken as relative to that
   * folder.
   */
  @OptIn(ExperimentalResourceApi::class, InternalResourceApi::class)
  @Suppress("OPT_IN_USAGE")
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/torbeto.biometric.generated.resources/$path")

  /**
   * Builds the same prefixed path as readBytes but returns its URI without reading the file.
   */
  @OptIn(ExperimentalResourceApi::class, InternalResourceApi::class)
  @Suppress("OPT_IN_USAGE")
  public fun getUri(path: String): String =
      getResourceUri("composeResources/torbeto.biometric.generated.resources/$path")

  object drawable

  object string

  object array

  object plurals

  object font
}
