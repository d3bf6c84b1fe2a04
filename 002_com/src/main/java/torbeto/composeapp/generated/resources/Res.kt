@file:OptIn(InternalResourceApi::class)

package torbeto.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

object Res {
  /**
   * The path is appended with no separator added, so pass e.g. "files/backoffice_emoji_ru.tsv"
   * without a leading slash.
   */
  suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/torbeto.composeapp.generated.resources/" + path)

  fun getUri(path: String): String =
      getResourceUri("composeResources/torbeto.composeapp.generated.resources/" + path)

  /**
   * Empty holders that the resource extension properties attach to.
   */
  public object drawable

  public object string

  public object array

  public object plurals

  public object font
}
