// Stand-in for Brigadier's command context: who ran which line.
package com.mojang.brigadier.context;

/**
 * Unlike Brigadier's, holds no parsed arguments.
 */
public record CommandContext<S>(S source, String input) {
}
