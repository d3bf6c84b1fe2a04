/*
 * Wraps an AiccConnectorsVM as a no-argument callable that closes that view model's dialog when
 * invoked.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.internal.FunctionReferenceImpl

private class CloseDialogReference(receiver: AiccConnectorsVM) :
	FunctionReferenceImpl(0, receiver, AiccConnectorsVM::class.java, "closeDialog", "closeDialog()V", 0),
	() -> Any? {
	/**
	 * Casts the stored receiver back to the view model passed to the constructor before calling
	 * closeDialog.
	 */
	override fun invoke() {
		(receiver as AiccConnectorsVM).closeDialog()
	}
}
