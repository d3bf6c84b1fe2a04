/*
 * Builds lookup maps that find the module's drawable, string, string array, plural and font
 * resources by name. Each map is filled the first time its Res accessor is read. The drawable,
 * string and font maps are each passed to a collector function for their kind. The string array
 * and plural maps get no collector.
 */
@file:OptIn(InternalResourceApi::class)

package torbeto.core_ui.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

private val drawableResources by lazy {
    val map = mutableMapOf<String, DrawableResource>()
    _collectCommonMainDrawable0Resources(map)
    map
}

/**
 * Kotlin's default lazy is synchronized, so each map is built only once, even when several threads
 * read it first at the same time.
 */
private val stringResources by lazy {
    val map = mutableMapOf<String, StringResource>()
    _collectCommonMainString0Resources(map)
    map
}

/**
 * No collector is called here, so this map always stays empty.
 */
private val stringArrayResources by lazy {
    val map = mutableMapOf<String, StringArrayResource>()
    map
}

private val pluralStringResources by lazy {
    val map = mutableMapOf<String, PluralStringResource>()
    map
}

private val fontResources by lazy {
    val map = mutableMapOf<String, FontResource>()
    _collectCommonMainFont0Resources(map)
    map
}

/**
 * Callers get the map through the read-only Map type, so they cannot add to or remove from the
 * shared map.
 */
public val Res.allDrawableResources: Map<String, DrawableResource>
    get() = drawableResources

public val Res.allStringResources: Map<String, StringResource>
    get() = stringResources

public val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = stringArrayResources

public val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = pluralStringResources

public val Res.allFontResources: Map<String, FontResource>
    get() = fontResources
