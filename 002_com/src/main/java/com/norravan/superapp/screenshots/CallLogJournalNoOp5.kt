/*
 * Holds a single shared function that does nothing and returns Unit.
 */
package com.norravan.superapp.screenshots

private object CallLogJournalNoOp5 : () -> Unit {
    override fun invoke() = Unit
}
