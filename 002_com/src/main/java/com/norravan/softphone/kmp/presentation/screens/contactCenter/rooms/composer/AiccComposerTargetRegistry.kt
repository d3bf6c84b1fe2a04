package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Non-Compose registry for the pure logic; [AiccComposerTargets] is the
 * singleton wrapping an instance.
 */
class AiccComposerTargetRegistry {
    /**
     * Order is mutable so focus can raise it without re-registering.
     */
    private class Target(val insert: (String) -> Unit, var order: Long)

    private val targets = linkedMapOf<String, Target>()
    /**
     * Registration and focus share this counter, so the newest of either always holds the highest
     * order.
     */
    private var counter = 0L
    private val _available = MutableStateFlow(false)
    val available: StateFlow<Boolean> = _available.asStateFlow()

    /** Registers [insert] under [id]; the returned handle unregisters it. */
    fun register(id: String, insert: (String) -> Unit): () -> Unit {
        val target = Target(insert = insert, order = ++counter)
        // Registering an existing id replaces its target and gives it a fresh order.
        targets[id] = target
        _available.value = true
        return {
            // Only remove the registration this handle created: a remount
            // under the same id already replaced `target`.
            if (targets[id] === target) {
                targets.remove(id)
                // Available becomes false only when the last target is removed.
                _available.value = targets.isNotEmpty()
            }
        }
    }

    /** Marks focus on [id]: the most recently focused target wins Insert. */
    fun markFocused(id: String) {
        targets[id]?.let { it.order = ++counter }
    }

    fun insert(text: String): Boolean {
        // The highest order wins, which is the most recently registered or focused target; with
        // none, nothing is inserted.
        val target = targets.values.maxByOrNull { it.order } ?: return false
        target.insert(text)
        return true
    }

    /**
     * This ignores focus order and reaches one id only; it returns false if that id is not
     * registered.
     */
    fun insertInto(id: String, text: String): Boolean {
        val target = targets[id] ?: return false
        target.insert(text)
        return true
    }
}
