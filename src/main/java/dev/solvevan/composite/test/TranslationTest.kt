package dev.solvevan.composite.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Screen for the "translation" subcommand, showing a translation key resolved into the current
 * language.
 */
object TranslationTest : TestCommand("translation") {
    override val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Shows the string translate() returns for this key, so a wrong key or language is
            // visible at a glance.
            Text(translate("advancements.adventure.root.title"))
        }
    }
}
