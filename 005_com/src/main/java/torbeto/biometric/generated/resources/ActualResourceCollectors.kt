/*
 * Gathers this module's Compose resources into name-keyed maps, one per resource kind, each built
 * lazily on first access. Only the string map is passed to a collector,
 * _collectCommonMainString0Resources. The drawable, string array, plural and font maps are
 * returned empty.
 */
package torbeto.biometric.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * No collector runs before the map is returned, so lookups here always yield an empty result.
 */
@ExperimentalResourceApi
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
    val map = mutableMapOf<String, DrawableResource>()
    map
}

/**
 * The lazy delegate computes this once and reuses the same map on later reads.
 */
@OptIn(InternalResourceApi::class)
internal val Res.allStringResources: Map<String, StringResource> by lazy {
    val map = mutableMapOf<String, StringResource>()
    // The collector gets the mutable map, which is then exposed as a read-only Map.
    _collectCommonMainString0Resources(map)
    map
}

@OptIn(InternalResourceApi::class)
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
    val map = mutableMapOf<String, StringArrayResource>()
    map
}

@OptIn(InternalResourceApi::class)
internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
    val map = mutableMapOf<String, PluralStringResource>()
    map
}


@InternalResourceApi
internal val Res.allFontResources: Map<String, FontResource> by lazy {
    val map = mutableMapOf<String, FontResource>()
    map
}
