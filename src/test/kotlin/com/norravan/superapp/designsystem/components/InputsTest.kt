/*
 * Checks that pressing Enter in a TextInput with ImeAction.Next and no handler of its own moves
 * focus to the following TextInput in a Column.
 */
@file:OptIn(ExperimentalComposeUiApi::class, InternalComposeUiApi::class)

package com.norravan.superapp.designsystem.components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.use
import kotlin.test.Test
import kotlin.test.assertTrue

class InputsTest {
    @Test
    fun `Enter in a Next field with no handler of its own moves focus to the next field`() {
        // Set by the second field's onFocusChanged and read only after the last render.
        var secondFocused = false
        ImageComposeScene(400, 300) {
            Column {
                var name by remember { mutableStateOf("") }
                var slug by remember { mutableStateOf("") }
                // autoFocus gives this field focus during the first render, so Enter goes to it.
                TextInput(value = name, onValueChange = { name = it }, imeAction = ImeAction.Next, autoFocus = true)
                TextInput(
                    value = slug,
                    onValueChange = { slug = it },
                    modifier = Modifier.onFocusChanged { secondFocused = it.hasFocus },
                )
            }
        }.use { scene ->
            scene.render()
            // Sends a full key press, down then up.
            for (type in listOf(KeyEventType.KeyDown, KeyEventType.KeyUp)) {
                scene.sendKeyEvent(KeyEvent(Key.Enter, type))
            }
            // This render lets the focus move and onFocusChanged run before the assertion.
            scene.render()
            assertTrue(secondFocused)
        }
    }
}
