package dev.solvevan.composite.i18n

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import net.minecraft.client.Minecraft

/**
 * CompositionLocal untuk menyimpan bahasa aktif player.
 *
 * Format: "<language>_<region>" (contoh: "en_us", "id_id", "ja_jp")
 *
 * Default: Bahasa klien Minecraft saat ini.
 */
val LocalLocale: ProvidableCompositionLocal<String> = compositionLocalOf { Minecraft.getInstance().options.languageCode }
