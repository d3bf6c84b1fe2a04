/*
 * Callback that takes a prompt and passes it to the held DesktopUpdatePrompts' dismiss, once per
 * invocation.
 */
package com.norravan.softphone.kmp

import com.norravan.softphone.update.DesktopUpdatePrompt
import com.norravan.softphone.update.DesktopUpdatePrompts

private class DismissDesktopUpdatePromptAction(private val prompts: DesktopUpdatePrompts) : (DesktopUpdatePrompt) -> Unit {
    override fun invoke(prompt: DesktopUpdatePrompt) {
        prompts.dismiss(prompt)
    }
}
