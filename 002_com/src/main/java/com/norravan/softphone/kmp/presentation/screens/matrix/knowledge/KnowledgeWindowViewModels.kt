package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Keeps the knowledge window's view models in a store of their own.
 */
internal class KnowledgeWindowViewModels : ViewModelStoreOwner {
    /**
     * One store per instance, apart from any screen's own store.
     */
    override val viewModelStore: ViewModelStore = ViewModelStore()
}
