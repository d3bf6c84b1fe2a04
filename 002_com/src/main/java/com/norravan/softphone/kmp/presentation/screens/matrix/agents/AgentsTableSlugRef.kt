/*
 * Property reference to an agent's slug, so the slug can be read through a generic one-argument
 * getter.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import com.norravan.softphone.core.model.matrix.BackofficeManagedAiAgent
import kotlin.jvm.internal.PropertyReference1Impl

private object AgentsTableSlugRef : PropertyReference1Impl(
    BackofficeManagedAiAgent::class.java,
    "slug",
    "getSlug()Ljava/lang/String;",
    0
) {
    /**
     * Casts the receiver first, so passing anything other than an agent throws ClassCastException.
     */
    override fun `get`(receiver: Any?): Any? = (receiver as BackofficeManagedAiAgent).slug
}
