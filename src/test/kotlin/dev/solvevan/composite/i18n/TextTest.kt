/*
 * Checks the conversions from the game's Component, Style and ChatFormatting to Compose's
 * AnnotatedString, SpanStyle and Color. It also checks that translate recomposes when the language
 * code changes. The tests rely on en_us, set as each instance is built, and on the Indonesian
 * translation of one advancement title.
 */
package dev.solvevan.composite.i18n

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import dev.solvevan.composite.TestGame
import dev.solvevan.composite.test.translate
import net.minecraft.ChatFormatting
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.Style
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class TextTest {
    /**
     * JUnit builds a new instance per test, so each test starts in en_us even after the language
     * test switches it.
     */
    private val minecraft = TestGame.minecraft().apply { options.languageCode = "en_us" }
    private val key = "advancements.adventure.root.title"

    @Test
    fun `a component keeps its text and its siblings' with merged styles`() {
        val text = Component.translatable(key).withStyle(ChatFormatting.BOLD)
            .append(Component.literal("!").withStyle(ChatFormatting.RED))
            .toAnnotatedString()
        // The sibling's text follows the parent's: "Adventure" plus "!".
        assertEquals("Adventure!", text.text)
        // Index 9 is the '!'. Every span covering it is merged, so the parent's bold and the
        // sibling's red both apply.
        val bang = text.spanStyles.filter { it.start <= 9 && it.end > 9 }.map { it.item }.reduce(SpanStyle::merge)
        assertEquals(FontWeight.Bold, bang.fontWeight)
        assertEquals(Color(0xFFFF5555), bang.color)
    }

    @Test
    fun `styles map to span styles, with underline and strikethrough together`() {
        val all = listOf(ChatFormatting.BOLD, ChatFormatting.ITALIC, ChatFormatting.UNDERLINE,
            ChatFormatting.STRIKETHROUGH, ChatFormatting.GOLD).fold(Style.EMPTY, Style::applyFormat).toSpanStyle()
        // Underline and strikethrough combine into one TextDecoration.
        assertEquals(SpanStyle(color = Color(0xFFFFAA00), fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic, textDecoration = TextDecoration.Underline + TextDecoration.LineThrough), all)
        assertEquals(TextDecoration.LineThrough, Style.EMPTY.applyFormat(ChatFormatting.STRIKETHROUGH).toSpanStyle().textDecoration)
        // An empty style gives a default SpanStyle with nothing set.
        assertEquals(SpanStyle(), Style.EMPTY.toSpanStyle())
    }

    @Test
    fun `the 16 colours are opaque, other formats have none`() {
        for (format in ChatFormatting.entries) {
            // Colour formats give their RGB with full alpha, and other formats give null, matching
            // their null color.
            assertEquals(format.color?.let { Color(0xFF000000 or it.toLong()) }, format.toColor(), format.name)
        }
        // A null formatting converts to null as well.
        assertNull(null.toColor())
    }

    @Test
    fun `translate follows the player's language`() {
        var shown = ""
        TestGame.open { shown = translate(key).text }
        TestGame.frames()
        assertEquals("Adventure", shown)
        // Changing only the code, then drawing a frame, is enough for the recomposed text to
        // follow.
        minecraft.options.languageCode = "id_id"
        TestGame.frames()
        assertEquals("Petualangan", shown)
    }
}
