// Stand-in for Minecraft's client GUI Font: text measuring backed by an AWT sans-serif font.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

public class Font {
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);

    /**
     * Widths come from an AWT sans-serif font, rounded up, not from Minecraft's own glyph widths.
     */
    public int width(String text) {
        if (text.isEmpty()) return 0;
        return (int) Math.ceil(awtFont.getStringBounds(text, FRC).getWidth());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = 0;
        while (end < text.length()) {
            int next = end + Character.charCount(text.codePointAt(end));
            if (width(text.substring(0, next)) > maxWidth) break;
            end = next;
        }
        return text.substring(0, end);
    }

    public java.awt.Font getAwtFont() {
        return awtFont;
    }
}
