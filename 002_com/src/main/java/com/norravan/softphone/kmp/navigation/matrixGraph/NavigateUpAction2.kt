/*
 * Returns a no-argument callback that navigates up; navigateUp's Boolean result is discarded.
 */
package com.norravan.softphone.kmp.navigation.matrixGraph

import androidx.navigation.NavController

private fun NavigateUpAction(navController: NavController): () -> Unit = { navController.navigateUp() }
