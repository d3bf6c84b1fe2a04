/*
 * Binds BackofficeUsersVM.setCustomFrom to one receiver as a (String) -> Unit function object,
 * keeping its name and signature for reflection.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

private class SetCustomFromRef(receiver: Any?) :
    kotlin.jvm.internal.FunctionReferenceImpl(
        1, receiver, BackofficeUsersVM::class.java, "setCustomFrom", "setCustomFrom(Ljava/lang/String;)V", 0,
    ),
    Function1<String, Unit> {
    /**
     * Forwards the text unchanged, and the cast requires a BackofficeUsersVM receiver.
     */
    override fun invoke(p1: String) {
        (receiver as BackofficeUsersVM).setCustomFrom(p1)
    }
}
