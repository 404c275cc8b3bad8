// Stand-in for Minecraft's client GUI GuiGraphics: draws fills, lines and text into a BufferedImage via Graphics2D.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final int ITEM_COLOR = 0xFF8B5A2B;

    private final Graphics2D g;

    public GuiGraphics(BufferedImage image, int scale) {
        g = image.createGraphics();
        g.scale(scale, scale);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2), top = Math.min(y1, y2);
        g.setColor(new Color(color, true));
        g.fillRect(left, top, Math.max(x1, x2) - left, Math.max(y1, y2) - top);
    }

    public void hLine(int x1, int x2, int y, int color) {
        fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void vLine(int x, int y1, int y2, int color) {
        fill(x, Math.min(y1, y2), x + 1, Math.max(y1, y2) + 1, color);
    }

    /**
     * dropShadow is ignored here; Minecraft draws a darker shadow copy of the text when it is
     * true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color >>> 24) == 0) color |= 0xFF000000;
        g.setFont(font.getAwtFont());
        float baseline = y + font.getAwtFont().getLineMetrics(text, g.getFontRenderContext()).getAscent();
        g.setColor(new Color(color, true));
        g.drawString(text, (float) x, baseline);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /**
     * Sets the clip outright, unlike Minecraft, which stacks scissor areas and intersects nested
     * ones.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        g.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        g.setClip(null);
    }

    /**
     * Paints a plain 16-pixel square instead of the item's model.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        fill(x, y, x + 16, y + 16, ITEM_COLOR);
    }
}
