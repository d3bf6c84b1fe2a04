/*
 * Draws a vertical strip of letter titles at the right edge of the available space and turns a
 * vertical drag along it into a letter index for the callback. The column's layout callback works
 * out a capped font size from the column's own height. It also records that height and the top
 * offset of the centered letter block. Each letter's layout callback records its rendered height.
 * The drag detector reads these shared states at each event and passes them to handleTouch, which
 * maps the touch y coordinate to a clamped index.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.views

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance

/**
 * Each drag start and each drag move sends an index from 0 to alphabet.size - 1 through
 * onScrollToLetteer, so one drag can send the same index many times.
 */
@Composable
internal fun AlphabetList(
    alphabet: List<AlphabetListItem>,
    onScrollToLetteer: (Int) -> Unit
) {


    val density = LocalDensity.current


    // Column height in pixels, 0 until the column is first laid out.
    val wholeScreen  = remember { mutableIntStateOf(0)}

    val fontSize = remember { mutableStateOf(0.sp)}

    // Pixel height of one letter. Every Text writes to it, so it holds whichever letter reported
    // last, and 0 means no letter has been measured yet.
    val wholeSizeOfElement = remember { mutableIntStateOf(0) }

    // Pixel distance from the column top to the first letter of the centered block, used by
    // handleTouch as the hit-test origin.
    val startHeight = remember { mutableFloatStateOf(0f) }



    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {

        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(end = 7.dp)
                    .padding(bottom = updatedDesignBottomClearance())
                    .onGloballyPositioned { coordinates ->

                        val wholeSize = with(density){coordinates.size.height.toSp()}

                        // The font takes 70% of each letter's even share of the column height. For
                        // example, a 520sp column with 26 letters gives 20sp per letter and 14sp
                        // after scaling, which the next step caps to 13sp.
                        val singleELementSize = with(density) {

                            val elementSize = wholeSize/alphabet.size
                            elementSize.times(0.7)

                        }

                        fontSize.value = if(singleELementSize > 13.sp) 13.sp else singleELementSize
                        wholeScreen.intValue = coordinates.size.height

                        // Centers the letter block vertically inside the column
                        val blockHeight = wholeSizeOfElement.intValue * alphabet.size
                        // With a 1000px column, 26 letters and a 30px letter height, the block is
                        // 780px and startHeight is 110px. Before any letter is measured,
                        // blockHeight is 0 and startHeight is half the column.
                        startHeight.floatValue = (wholeScreen.intValue - blockHeight) / 2f

                    }
                    .pointerInput(alphabet.size, wholeSizeOfElement.intValue) {
                        // Keyed on alphabet size and letter height, so the detector restarts when
                        // either changes. Column height and startHeight are read from state at
                        // each event instead.
                        detectDragGestures(
                            onDragStart = { offset ->

                                handleTouch(
                                    y = offset.y,
                                    wholeScreenHeight = wholeScreen.intValue,
                                    wholeSizeOfElement = wholeSizeOfElement.intValue,
                                    startHeight = startHeight.floatValue,
                                    alphabetSize = alphabet.size,
                                    onScrollToLetteer = onScrollToLetteer

                                )

                            },
                            onDrag = { change, _ ->

                                    handleTouch(
                                    y = change.position.y,
                                    wholeScreenHeight = wholeScreen.intValue,
                                    wholeSizeOfElement = wholeSizeOfElement.intValue,
                                    startHeight = startHeight.floatValue,
                                    alphabetSize = alphabet.size,
                                    onScrollToLetteer = onScrollToLetteer

                                )

                            }
                        )
                    },

                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start

            ) {

                // Letters are drawn in list order, so the nth Text matches index n sent to
                // onScrollToLetteer.
                alphabet.forEach { element->


                    Text(
                        text = element.title,
                        modifier = Modifier
                            .onGloballyPositioned { coordinates ->

                                wholeSizeOfElement.intValue = coordinates.size.height

                            },
                        style = TextStyle(
                            color = Color(0xFF828282),
                            fontSize = fontSize.value
                        )
                    )


                }
            }






        }

    }

}

/**
 * Maps a touch y inside the column to a letter index by treating the letter block as equal rows of
 * wholeSizeOfElement pixels starting at startHeight.
 */
private fun handleTouch(
    y: Float,
    wholeScreenHeight: Int,
    wholeSizeOfElement: Int,
    startHeight: Float,
    alphabetSize: Int,
    onScrollToLetteer: (Int) -> Unit
) {

    // Touches are ignored until a letter height has been recorded, which also keeps the row
    // division below from dividing by zero.
    if(wholeSizeOfElement == 0){
        return
    }

    val blockHeight = wholeSizeOfElement * alphabetSize

    // Because startHeight is half the leftover space, column height minus startHeight is the
    // bottom edge of the letter block, 1000 - 110 = 890 in the example above.
    val topHeight = wholeScreenHeight - startHeight

    // Touches above the block pick the first letter and touches at or below its bottom edge pick
    // the last, so dragging past either end still gives a valid index.
    when {
        y < startHeight ->{
            onScrollToLetteer(0)
        }
        y >= topHeight -> {
            onScrollToLetteer(alphabetSize - 1)
        }
        else -> {
            // The row index is the offset inside the block divided by the row height and truncated
            // toward zero, so y = 200 gives (200 - 110) / 30 = 3.
            val calculatedPosition = ((y - startHeight) / wholeSizeOfElement).toInt()
            // Keeps the computed row within the alphabet's indices.
            val finalPosition = calculatedPosition.coerceIn( 0, alphabetSize - 1)
            onScrollToLetteer(finalPosition)
        }

    }



}
