/*
 * Opens a screen, through the sksl command, with three full-width copies of FRAGMENT_SHADER that
 * are 200, 300 and 400 dp tall. Each AutoSkSLShader call keeps its own compiled effect and clock.
 * The shader divides its coordinates by uResolution, so each box shows the pattern's full vertical
 * range at its own height.
 */
package dev.solvevan.composite.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SkSLTest : TestCommand("sksl") {
    override val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            AutoSkSLShader(
                fragmentShader = FRAGMENT_SHADER,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
            )

            AutoSkSLShader(
                fragmentShader = FRAGMENT_SHADER,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
            )

            AutoSkSLShader(
                fragmentShader = FRAGMENT_SHADER,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(400.dp)
            )
        }
    }
}
