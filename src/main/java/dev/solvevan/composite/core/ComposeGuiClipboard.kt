/*
 * Bridges Compose's clipboard to the game's clipboard, which holds plain text only. Reads wrap the
 * game's string in a StringSelection. Writes store the entry's string data, or an empty string.
 * Nothing is cached: each call fetches the keyboard handler from the gui's minecraft at that
 * moment.
 */
package dev.solvevan.composite.core

import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.NativeClipboard
import androidx.compose.ui.platform.asAwtTransferable
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection

/**
 * Compose's clipboard over the game's clipboard, so copy and paste in a text field reach the game.
 */
internal class ComposeGuiClipboard(private val gui: ComposeGui) : Clipboard {
    private val keyboard get() = gui.minecraft.keyboardHandler

    /**
     * An empty game clipboard reads as null, so Compose sees no entry rather than an empty one.
     */
    override suspend fun getClipEntry(): ClipEntry? =
        keyboard.clipboard.takeIf { it.isNotEmpty() }?.let { ClipEntry(StringSelection(it)) }

    override suspend fun setClipEntry(clipEntry: ClipEntry?) {
        val transferable = clipEntry?.asAwtTransferable
        // A null entry, or one with no string flavour, clears the game clipboard to an empty
        // string rather than keeping the old text.
        keyboard.clipboard =
            if (transferable?.isDataFlavorSupported(DataFlavor.stringFlavor) == true) {
                transferable.getTransferData(DataFlavor.stringFlavor) as String
            } else {
                ""
            }
    }

    override val nativeClipboard: NativeClipboard get() = keyboard
}
