/*
 * Renders the group editor dialog off screen; the test passes if rendering does not throw.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.use
import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee
import java.lang.reflect.Proxy
import kotlin.test.Test

class AiccGroupEditorDialogTest {
    /**
     * Every call on this proxy returns null and does nothing.
     */
    private val actions = Proxy.newProxyInstance(AiccGroupsActions::class.java.classLoader, arrayOf(AiccGroupsActions::class.java)) { _, _, _ -> null } as AiccGroupsActions

    @Test
    fun `the create dialog lays out its member list with the roster loaded`() {
        // The member list sits in the dialog's scrolling body; its scrollbar once took that unbounded height and threw.
        ImageComposeScene(1000, 800) {
            // A create editor with one selected member and a loaded one-person roster, in a 1000
            // by 800 scene that use closes after rendering.
            AiccGroupEditorDialog(
                editor = AiccGroupEditorState(group = null, name = "Sales", selected = setOf(5001L)),
                employees = AiccEmployeesState.Loaded(listOf(AiccGroupEmployee(5001L, "Test User", "tester@softphone.example"))),
                actions = actions,
            )
        }.use { it.render() }
    }
}
