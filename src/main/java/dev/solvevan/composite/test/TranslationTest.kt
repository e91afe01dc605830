/*
 * Shows a translated game string on a screen opened by the translation command. translate builds a
 * translatable Component for the key and converts it to an AnnotatedString for Text.
 */
package dev.solvevan.composite.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import dev.solvevan.composite.i18n.LocalLocale
import dev.solvevan.composite.i18n.toAnnotatedString
import net.minecraft.network.chat.Component

object TranslationTest : TestCommand("translation") {
    override val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(translate("advancements.adventure.root.title"))
        }
    }
}

/**
 * The text of [key] in the player's language, read again when [LocalLocale] changes.
 */
@Composable
fun translate(key: String): AnnotatedString {
    // The locale is never passed to the Component and only serves as a remember key. The same key
    // and locale reuse the converted string.
    val locale = LocalLocale.current
    return remember(key, locale) { Component.translatable(key).toAnnotatedString() }
}
