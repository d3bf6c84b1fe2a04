/*
 * Shows an AI agent modal that is either a multi-select list of call modes or a single-choice list
 * of DIDs, depending on the non-null type passed in. The caller owns all state: the type, selected
 * modes and selected DID come in as parameters, and every change goes back out through the three
 * callbacks. One close lambda and one content lambda are built first, then hosted in a centered
 * Dialog on desktop or a ModalBottomSheet elsewhere. The modal closes when the type is set to null
 * through onTypeChange.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.telephony.DidWithForwards
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent
import com.norravan.softphone.kmp.platform.isDesktop

import kotlinx.coroutines.launch

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ai_agent_mode_always
import torbeto.composeapp.generated.resources.ai_agent_mode_busy
import torbeto.composeapp.generated.resources.ai_agent_mode_never
import torbeto.composeapp.generated.resources.ai_agent_mode_no_answer
import torbeto.composeapp.generated.resources.ai_agent_mode_not_in_contacts
import torbeto.composeapp.generated.resources.ai_agent_mode_title
import torbeto.composeapp.generated.resources.ai_agent_select_number

import org.jetbrains.compose.resources.stringResource

/**
 * Modal for AI agent mode multi-select or DID picker.
 */
@Composable
fun AiAgentBottomSheet(
  isDarkTheme: Boolean,
  type: AiAgentBottomSheetType?,
  selectedModes: Set<AiAgentCallModes>,
  didsWithForwards: List<DidWithForwards>,
  selectedDidWithForwards: DidWithForwards?,
  onTypeChange: (AiAgentBottomSheetType?) -> Unit,
  onModeToggled: (AiAgentCallModes) -> Unit,
  onDidWithForwardsSelected: (DidWithForwards) -> Unit
) {
  // A null type renders nothing, so passing null is how the caller hides the modal.
  if (type == null) return
  // Skipping the partially expanded state makes the sheet open straight to full height instead of
  // stopping halfway.
  val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
  val coroutineScope = rememberCoroutineScope()
  val desktop = isDesktop()

  // Remembered so it stays the same instance while its keys are unchanged; it is also a key of
  // each DID row's onSelect. On mobile, hide() suspends until the slide-out animation ends, and
  // only then is the type cleared. Desktop has no sheet to animate, so it clears the type at once.
  val close: () -> Unit = remember(desktop, onTypeChange, coroutineScope, sheetState) {
    {
      if (desktop) {
        onTypeChange(null)
      } else {
        coroutineScope.launch {
          sheetState.hide()
          onTypeChange(null)
        }
      }
    }
  }

  // Mobile: ModalBottomSheet (iOS/Android). Desktop: a centered Dialog.
  val sheetContent: @Composable ColumnScope.() -> Unit = {
    when (type) {
      // Toggling a mode only reports the tapped mode and leaves the modal open. Checked states
      // come from selectedModes, and this code applies no exclusivity between modes.
      AiAgentBottomSheetType.MODE -> DefaultBottomSheetContent(
        modifier = Modifier.height(IntrinsicSize.Min),
        title = stringResource(Res.string.ai_agent_mode_title)
      ) {
        // Each toggle lambda is remembered against onModeToggled, so its row receives the same
        // instance across recompositions.
        val onAlways = remember(onModeToggled) { { onModeToggled(AiAgentCallModes.ALWAYS) } }
        ModeCheckboxRow(
          stringResource(Res.string.ai_agent_mode_always),
          selectedModes.contains(AiAgentCallModes.ALWAYS),
          onAlways
        )
        HorizontalDivider(color = Theme.colors.borderColorPrimary)
        // NO_ANSWER, NOT_IN_CONTACTS and BUSY are passed together as (label, checked, onClick)
        // triples, in that order.
        ModeCheckboxTripleRow(
          listOf(
            Triple(
              stringResource(Res.string.ai_agent_mode_no_answer),
              selectedModes.contains(AiAgentCallModes.NO_ANSWER),
              remember(onModeToggled) { { onModeToggled(AiAgentCallModes.NO_ANSWER) } }
            ),
            Triple(
              stringResource(Res.string.ai_agent_mode_not_in_contacts),
              selectedModes.contains(AiAgentCallModes.NOT_IN_CONTACTS),
              remember(onModeToggled) { { onModeToggled(AiAgentCallModes.NOT_IN_CONTACTS) } }
            ),
            Triple(
              stringResource(Res.string.ai_agent_mode_busy),
              selectedModes.contains(AiAgentCallModes.BUSY),
              remember(onModeToggled) { { onModeToggled(AiAgentCallModes.BUSY) } }
            )
          )
        )
        HorizontalDivider(color = Theme.colors.borderColorPrimary)
        val onNever = remember(onModeToggled) { { onModeToggled(AiAgentCallModes.NEVER) } }
        ModeCheckboxRow(
          stringResource(Res.string.ai_agent_mode_never),
          selectedModes.contains(AiAgentCallModes.NEVER),
          onNever
        )
        HorizontalDivider(color = Theme.colors.borderColorPrimary)
      }

      // Unlike the mode list, choosing a number reports the choice and then closes the modal.
      AiAgentBottomSheetType.NUMBER -> DefaultBottomSheetContent(
        modifier = Modifier.height(IntrinsicSize.Min),
        title = stringResource(Res.string.ai_agent_select_number)
      ) {
        // Vertical scrolling lets a long DID list stay within the height limit of the dialog or
        // sheet.
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
          contentAlignment = Alignment.TopStart
        ) {
          Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
          ) {
            // Each row's lambda uses the item as a remember key, so a changed or reordered list
            // yields lambdas bound to the current item.
            didsWithForwards.forEach { item ->
              val onSelect = remember(onDidWithForwardsSelected, item, close) {
                {
                  // The selection is reported before close, so the caller already holds the new
                  // DID when the type becomes null.
                  onDidWithForwardsSelected(item)
                  close()
                }
              }
              // A row is marked selected by equality with selectedDidWithForwards; a null
              // selection marks none.
              DidItem(
                item == selectedDidWithForwards,
                item.didFormatted,
                onSelect
              )
              HorizontalDivider(color = Theme.colors.borderColorPrimary)
            }
          }
        }
      }
    }
  }

  if (desktop) {
    // The window height in pixels is converted to dp and capped at 85%. For example, 1000 px at
    // density 2 gives 500 dp, so the cap is 425 dp.
    val maxDialogHeight = with(LocalDensity.current) {
      LocalWindowInfo.current.containerSize.height.toDp() * 0.85f
    }
    // With the platform default width turned off, the Column's own rule applies: it fills the
    // width up to 560 dp. Dismissing clears the type directly because there is no sheet animation
    // to wait for.
    Dialog(
      onDismissRequest = { onTypeChange(null) },
      properties = DialogProperties(
        usePlatformDefaultWidth = false
      )
    ) {
      Column(
        modifier = Modifier
          .widthIn(max = 560.dp)
          .fillMaxWidth()
          .heightIn(max = maxDialogHeight)
          .background(Theme.colors.primaryBackgroundColor, RoundedCornerShape(16.dp)),
        content = sheetContent
      )
    }
  } else {
    // When the sheet is dismissed by swipe or by tapping outside it, it hides itself, so
    // onDismissRequest only clears the type.
    ModalBottomSheet(
      onDismissRequest = { onTypeChange(null) },
      sheetState = sheetState,
      containerColor = Theme.colors.primaryBackgroundColor,
      content = sheetContent
    )
  }
}
