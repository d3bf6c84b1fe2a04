@file:OptIn(InternalResourceApi::class)

package torbeto.biometric.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource

/**
 * The biometric module's code names no string of its own, so nothing is collected here.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
}
