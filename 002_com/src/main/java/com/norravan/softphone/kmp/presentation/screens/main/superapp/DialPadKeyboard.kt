package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.utf16CodePoint

/**
 * Only these characters are accepted from the printed character; any other printed key falls
 * through to the key-code mapping below.
 */
private const val DIAL_SYMBOLS = "0123456789+*#,"

/**
 * Interpreta uma tecla como um símbolo de discagem, ou `null` para teclas de
 * controlo (backspace, Enter, Esc), para atalhos com ctrl/cmd, para eventos que
 * não sejam de pressão e para qualquer outra tecla.
 *
 * Primeiro aceita-se o carácter impresso, se for um símbolo de discagem; senão,
 * decide o código da tecla. `NumPad*` são dígitos incondicionais; os dígitos da
 * fila superior só contam sem shift.
 */
fun dialSymbolOf(event: KeyEvent): Char? {
    // Ctrl/cmd chords are rejected here, so a paste shortcut never types a 'v' or a digit.
    if (event.type != KeyEventType.KeyDown || event.isCtrlPressed || event.isMetaPressed) return null

    // The printed character is checked before the key code. On a layout where shift+8 prints '*',
    // '*' is returned here, and the shifted Eight branch below never turns it into '8'.
    val printed = event.utf16CodePoint.toChar()
    if (printed in DIAL_SYMBOLS) return printed

    return when (event.key) {
        Key.NumPad0 -> '0'
        Key.NumPad1 -> '1'
        Key.NumPad2 -> '2'
        Key.NumPad3 -> '3'
        Key.NumPad4 -> '4'
        Key.NumPad5 -> '5'
        Key.NumPad6 -> '6'
        Key.NumPad7 -> '7'
        Key.NumPad8 -> '8'
        Key.NumPad9 -> '9'
        Key.NumPadMultiply -> '*'
        Key.NumPadAdd -> '+'
        // With shift held, the top row prints something other than its digit, so no digit is
        // returned.
        Key.Zero -> '0'.takeUnless { event.isShiftPressed }
        Key.One -> '1'.takeUnless { event.isShiftPressed }
        Key.Two -> '2'.takeUnless { event.isShiftPressed }
        Key.Three -> '3'.takeUnless { event.isShiftPressed }
        Key.Four -> '4'.takeUnless { event.isShiftPressed }
        Key.Five -> '5'.takeUnless { event.isShiftPressed }
        Key.Six -> '6'.takeUnless { event.isShiftPressed }
        Key.Seven -> '7'.takeUnless { event.isShiftPressed }
        Key.Eight -> '8'.takeUnless { event.isShiftPressed }
        Key.Nine -> '9'.takeUnless { event.isShiftPressed }
        else -> null
    }
}

/**
 * Despacha o teclado para as mesmas acções dos botões, e devolve se o evento foi
 * consumido.
 *
 * Com ctrl/cmd só se consomem C e V (copiar/colar); os restantes atalhos ficam
 * por consumir.
 */
fun handleDialPadKey(event: KeyEvent, actions: DialPadKeyboardActions): Boolean {
    // Only key-down is consumed; key-up returns false.
    if (event.type != KeyEventType.KeyDown) return false
    // Shortcuts are handled before symbols. Only C and V are consumed, so other chords still reach
    // other handlers.
    if (event.isCtrlPressed || event.isMetaPressed) {
        return when (event.key) {
            Key.C -> actions.onCopy().let { true }
            Key.V -> actions.onPaste().let { true }
            else -> false
        }
    }

    dialSymbolOf(event)?.let {
        actions.onSymbol(it)
        return true
    }
    return when (event.key) {
        Key.Backspace -> actions.onBackspace().let { true }
        // When onEscape is null, Escape falls back to onClear, the same action as Delete.
        Key.Escape -> (actions.onEscape ?: actions.onClear).let { close -> close(); true }
        Key.Delete -> actions.onClear().let { true }
        Key.Enter, Key.NumPadEnter -> actions.onEnter().let { true }
        else -> false
    }
}
