// Stand-in for Minecraft's text style: colour and the four formats the mod reads.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, boolean isBold, boolean isItalic, boolean isUnderlined,
                    boolean isStrikethrough) {
    public static final Style EMPTY = new Style(null, false, false, false, false);

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> new Style(color, true, isItalic, isUnderlined, isStrikethrough);
            case ITALIC -> new Style(color, isBold, true, isUnderlined, isStrikethrough);
            case UNDERLINE -> new Style(color, isBold, isItalic, true, isStrikethrough);
            case STRIKETHROUGH -> new Style(color, isBold, isItalic, isUnderlined, true);
            case RESET -> EMPTY;
            default -> format.isColor()
                    ? new Style(new TextColor(format.getColor()), isBold, isItalic, isUnderlined, isStrikethrough)
                    : this;
        };
    }
}
