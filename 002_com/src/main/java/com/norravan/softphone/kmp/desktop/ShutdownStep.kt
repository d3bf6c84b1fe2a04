package com.norravan.softphone.kmp.desktop

/** One named shutdown step and the maximum time it is allowed to run. */
class ShutdownStep(val name: String, val timeoutMs: Long, val action: suspend () -> Unit)
