/*
 * Holds a private object whose invoke takes no arguments and always returns null.
 */
package com.norravan.softphone.core_data.repository

private object ShowcaseMutateCartNoOp : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
