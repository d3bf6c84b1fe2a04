/*
 * Binds BackofficeUsersVM.selectDepartment to one receiver as an (Int?) -> Unit function object,
 * keeping its name and signature for reflection.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

private class SelectDepartmentRef(receiver: Any?) :
    kotlin.jvm.internal.FunctionReferenceImpl(
        1, receiver, BackofficeUsersVM::class.java, "selectDepartment", "selectDepartment(Ljava/lang/Integer;)V", 0,
    ),
    Function1<Int?, Unit> {
    /**
     * Any receiver other than a BackofficeUsersVM fails this cast.
     */
    override fun invoke(p1: Int?) {
        (receiver as BackofficeUsersVM).selectDepartment(p1)
    }
}
