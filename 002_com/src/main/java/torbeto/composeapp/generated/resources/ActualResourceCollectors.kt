/*
 * Builds name-to-resource indexes for the torbeto Res, one per resource kind. Each index is filled
 * by that kind's collector functions the first time its public getter is read, and later reads
 * return the same map.
 */
@file:OptIn(InternalResourceApi::class)

package torbeto.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Filled on first access only. Keys are bare names like "ic_call", without the type prefix.
 */
private val drawableResources by lazy {
    val map = mutableMapOf<String, DrawableResource>()
    // A single collector fills this map, so it holds what that collector puts and nothing else.
    _collectCommonMainDrawable0Resources(map)
    map
}

/**
 * The eight string collectors run in this order into one map. If two of them put the same key, the
 * later one's value is kept.
 */
private val stringResources by lazy {
    val map = mutableMapOf<String, StringResource>()
    _collectCommonMainString0Resources(map)
    _collectCommonMainString1Resources(map)
    _collectCommonMainString2Resources(map)
    _collectCommonMainString3Resources(map)
    _collectCommonMainString4Resources(map)
    _collectCommonMainString5Resources(map)
    _collectCommonMainString6Resources(map)
    _collectCommonMainString7Resources(map)
    map
}

private val stringArrayResources by lazy {
    val map = mutableMapOf<String, StringArrayResource>()
    _collectCommonMainArray0Resources(map)
    map
}

private val pluralStringResources by lazy {
    val map = mutableMapOf<String, PluralStringResource>()
    _collectCommonMainPlurals0Resources(map)
    map
}

/**
 * No fonts are collected for this package, so this map stays empty.
 */
private val fontResources by lazy {
    val map = mutableMapOf<String, FontResource>()
    map
}

/**
 * The getters hand out the lazily built maps themselves, so every call after the first costs only
 * the lazy check.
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
