/*
 * Exposes five String-keyed registries of Compose resources as extension properties on Res, one
 * per resource type. Each registry is a mutable map created empty on first access and handed out
 * typed as a read-only Map. Nothing in this file adds entries, so as shown each map stays empty.
 */
package torbeto.core_data.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

private val allDrawableResourcesLazy: Lazy<MutableMap<String, DrawableResource>> = lazy { mutableMapOf() }
private val allStringResourcesLazy: Lazy<MutableMap<String, StringResource>> = lazy { mutableMapOf() }
private val allStringArrayResourcesLazy: Lazy<MutableMap<String, StringArrayResource>> = lazy { mutableMapOf() }
private val allPluralStringResourcesLazy: Lazy<MutableMap<String, PluralStringResource>> = lazy { mutableMapOf() }
private val allFontResourcesLazy: Lazy<MutableMap<String, FontResource>> = lazy { mutableMapOf() }

/**
 * Every read returns the same map instance, created by the first read.
 */
public val Res.allDrawableResources: Map<String, DrawableResource>
  get() = allDrawableResourcesLazy.value

public val Res.allStringResources: Map<String, StringResource>
  get() = allStringResourcesLazy.value

public val Res.allStringArrayResources: Map<String, StringArrayResource>
  get() = allStringArrayResourcesLazy.value

public val Res.allPluralStringResources: Map<String, PluralStringResource>
  get() = allPluralStringResourcesLazy.value

public val Res.allFontResources: Map<String, FontResource>
  get() = allFontResourcesLazy.value
