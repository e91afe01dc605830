package dev.solvevan.composite.skia

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The surface of the ComposeGui being drawn, for composables that record GUI draws on it.
 */
val LocalSkiaSurface: ProvidableCompositionLocal<SkiaSurface> =
    staticCompositionLocalOf { error("No SkiaSurface: only a ComposeGui provides one") }
