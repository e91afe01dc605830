package dev.solvevan.composite.i18n

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import net.minecraft.ChatFormatting
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent
import net.minecraft.network.chat.Style
import net.minecraft.network.chat.contents.PlainTextContents
import net.minecraft.network.chat.contents.TranslatableContents

/**
 * Konversi Minecraft [Component] ke Compose [AnnotatedString].
 *
 * Menangani:
 * - Plain text, translatable, ganda sibling
 * - Styling: warna, bold, italic, underline, strikethrough
 * - Inheritance gaya dari parent ke sibling
 */
fun Component.toAnnotatedString(): AnnotatedString {
    // Starts from an empty SpanStyle, so the root component's own style is the only base for all
    // descendants.
    return buildAnnotatedString { appendComponent(this, this@toAnnotatedString, SpanStyle()) }
}

/**
 * Helper rekursif: append component + siblings ke builder,
 * dengan menggabungkan style parent (inherited) ke setiap segmen.
 */
private fun appendComponent(builder: AnnotatedString.Builder, component: Component, inheritedStyle: SpanStyle) {
    // A component's own style wins over the inherited one because merge lets non-null or specified
    // fields of the argument override.
    val componentStyle = component.style.toSpanStyle()
    val mergedStyle = inheritedStyle.merge(componentStyle)

    // Get teks langsung dari contents
    when (val contents = component.contents) {
        is PlainTextContents -> {
            // Plain text: gunakan kontennya langsung
            builder.withStyle(mergedStyle) {
                // Only this node's literal text is appended. Siblings are added separately below,
                // so they are not emitted twice.
                append(contents.text())
            }
        }
        is TranslatableContents -> {
            // Translatable: component.string memberikan teks final (sudah translate via lang file)
            builder.withStyle(mergedStyle) {
                // Here, and in the fallback below, only the contents' own text is appended:
                // component.string would include the sibling text that the loop below appends.
                append(MutableComponent.create(contents).string)
            }
        }
        else -> {
            // Fallback: ambil .string representasi
            builder.withStyle(mergedStyle) {
                append(MutableComponent.create(contents).string)
            }
        }
    }

    // Render siblings dengan style yang di-merge dari parent
    component.siblings.forEach { sibling ->
        appendComponent(builder, sibling, mergedStyle)
    }
}

/**
 * Konversi Minecraft [Style] ke Compose [SpanStyle].
 *
 * Mapping style flags:
 * - Bold/Italic/Underline/Strikethrough
 * - Warna via TextColor
 */
fun Style.toSpanStyle(): SpanStyle {
    val colorValue = color?.let {
        // TextColor.value is a 24-bit RGB int with no alpha byte, so the colour is made opaque.
        Color(0xFF000000 or it.value.toLong())
    }

    val fontWeight = if (isBold) FontWeight.Bold else null
    val fontStyle = if (isItalic) FontStyle.Italic else null
    // Underline and strikethrough together give both decorations.
    val textDecoration = when {
        isUnderlined && isStrikethrough -> TextDecoration.Underline + TextDecoration.LineThrough
        isUnderlined -> TextDecoration.Underline
        isStrikethrough -> TextDecoration.LineThrough
        else -> null
    }

    return SpanStyle(
        color = colorValue ?: Color.Unspecified,
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        textDecoration = textDecoration
    )
}

/**
 * Konversi Minecraft ChatFormatting ke Compose Color.
 * Mapping ke 16 warna standar Minecraft, selain itu null.
 */
fun ChatFormatting?.toColor(): Color? {
    // Constants have no alpha bits, so the colour is made opaque afterwards. A null receiver or a
    // non-colour format such as BOLD returns null.
    return when (this) {
        ChatFormatting.BLACK -> Color(0x000000)
        ChatFormatting.DARK_BLUE -> Color(0x0000AA)
        ChatFormatting.DARK_GREEN -> Color(0x00AA00)
        ChatFormatting.DARK_AQUA -> Color(0x00AAAA)
        ChatFormatting.DARK_RED -> Color(0xAA0000)
        ChatFormatting.DARK_PURPLE -> Color(0xAA00AA)
        ChatFormatting.GOLD -> Color(0xFFAA00)
        ChatFormatting.GRAY -> Color(0xAAAAAA)
        ChatFormatting.DARK_GRAY -> Color(0x555555)
        ChatFormatting.BLUE -> Color(0x5555FF)
        ChatFormatting.GREEN -> Color(0x55FF55)
        ChatFormatting.AQUA -> Color(0x55FFFF)
        ChatFormatting.RED -> Color(0xFF5555)
        ChatFormatting.LIGHT_PURPLE -> Color(0xFF55FF)
        ChatFormatting.YELLOW -> Color(0xFFFF55)
        ChatFormatting.WHITE -> Color(0xFFFFFF)
        else -> null
    }?.copy(alpha = 1f)
}
