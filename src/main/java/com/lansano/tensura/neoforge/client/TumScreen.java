/*
 * Abstract base for list screens. init sizes a centered panel from the window, calls onLayout so
 * subclasses can build their rows, then clamps scroll. render draws the frame and title, then
 * walks the rows top to bottom with a running y inside a scissor, and mouseClicked uses the same
 * walk to map a click to a row index and row-local y. Subclasses supply rowCount, rowHeight and
 * renderRow, and every scroll limit is recomputed from those heights.
 */
package com.lansano.tensura.neoforge.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Shared chrome for every /tum screen: framed panel, title, and a scissored, scrollable list of rows
 * with a draggable scrollbar.
 */
public abstract class TumScreen extends Screen {
    /**
     * Colors are ARGB ints; the high byte sets opacity, so PANEL_BG is partly transparent.
     */
    protected static final int PANEL_BG = 0xC8060E18;
    protected static final int BORDER = 0xFF35C8F0;
    protected static final int BORDER_DIM = 0x6035C8F0;
    protected static final int TITLE = 0xFF8FE6FF;
    protected static final int TEXT = 0xFFD6E6F0;
    protected static final int DIM = 0xFF7E94A6;
    protected static final int ACCENT = 0xFFFFC861;
    protected static final int GREEN = 0xFF6FE39A;
    protected static final int RED = 0xFFFF6B6B;
    protected static final int ROW_HOVER = 0x2235C8F0;
    protected static final int CARD_BG = 0x24101C2C;

    /**
     * These layout fields hold values only after init has run; subclasses may read them in
     * onLayout and renderRow.
     */
    protected int left;
    protected int top;
    protected int panelW;
    protected int panelH;
    protected int contentX;
    protected int contentY;
    protected int contentW;
    protected int contentH;

    /**
     * The number of pixels the list is shifted up; every writer keeps it between 0 and maxScroll.
     */
    private int scroll;
    private boolean draggingBar;

    protected TumScreen(Component title) {
        super(title);
    }

    protected abstract int rowCount();

    protected abstract int rowHeight(int index);

    /** Draw one row at local content x/y. Clipping is handled by the base. */
    protected abstract void renderRow(GuiGraphics g, int index, int x, int y, int w, int mouseX, int mouseY);

    /** Click on a row; rowY is relative to the row's top. Default: no-op. */
    protected void onRowClick(int index, int rowY, int button) {
    }

    /** Compute rows before layout math; called from init. */
    protected void onLayout() {
    }

    @Override
    protected void init() {
        // The panel is capped at 420 by 240 with a 20-pixel margin: a 300 by 200 window gives a
        // 260 by 160 panel at (20, 20) and a content area of 238 by 128 at (28, 44).
        panelW = Math.min(420, width - 40);
        panelH = Math.min(240, height - 40);
        left = (width - panelW) / 2;
        top = (height - panelH) / 2;
        contentX = left + 8;
        contentY = top + 24;
        contentW = panelW - 16 - 6; // leaves room for the scrollbar
        contentH = panelH - 24 - 8;
        // onLayout runs before clampScroll because the scroll limit depends on the rows it builds.
        onLayout();
        clampScroll();
    }

    // No default background; the panel is drawn in render().
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // body
        g.fill(left, top, left + panelW, top + panelH, PANEL_BG);
        drawFrame(g);
        g.drawString(font, title, left + 8, top + 8, TITLE, false);
        g.fill(left + 8, top + 19, left + panelW - 8, top + 20, BORDER_DIM);

        // content (scissored)
        g.enableScissor(contentX, contentY, contentX + contentW, contentY + contentH);
        // Rows are laid out from the scrolled origin, and each row's top is the sum of the earlier
        // heights.
        int y = contentY - scroll;
        for (int i = 0; i < rowCount(); i++) {
            int h = rowHeight(i);
            // Rows wholly outside the content area are skipped, but their heights still advance y.
            if (y + h >= contentY && y <= contentY + contentH) {
                renderRow(g, i, contentX, y, contentW, mouseX, mouseY);
            }
            y += h;
        }
        g.disableScissor();

        drawScrollbar(g);
        super.render(g, mouseX, mouseY, partialTick);
    }

    /** Dim frame with accent-colored corners. */
    private void drawFrame(GuiGraphics g) {
        int r = left + panelW;
        int b = top + panelH;
        g.hLine(left, r - 1, top, BORDER_DIM);
        g.hLine(left, r - 1, b - 1, BORDER_DIM);
        g.vLine(left, top, b - 1, BORDER_DIM);
        g.vLine(r - 1, top, b - 1, BORDER_DIM);
        // The corner accents extend 10 pixels along each edge.
        int c = 10;
        g.hLine(left, left + c, top, BORDER);
        g.vLine(left, top, top + c, BORDER);
        g.hLine(r - 1 - c, r - 1, top, BORDER);
        g.vLine(r - 1, top, top + c, BORDER);
        g.hLine(left, left + c, b - 1, BORDER);
        g.vLine(left, b - 1 - c, b - 1, BORDER);
        g.hLine(r - 1 - c, r - 1, b - 1, BORDER);
        g.vLine(r - 1, b - 1 - c, b - 1, BORDER);
    }

    private void drawScrollbar(GuiGraphics g) {
        int max = maxScroll();
        int barX = contentX + contentW + 2;
        int barTop = contentY;
        int barBottom = contentY + contentH;
        g.fill(barX, barTop, barX + 4, barBottom, 0x30FFFFFF);
        if (max <= 0) {
            return;
        }
        int total = totalHeight();
        // The handle height is proportional to the visible share, with a minimum of 16: contentH
        // 128 over a total of 256 gives 64.
        int handleH = Math.max(16, contentH * contentH / total);
        // The product is computed as a long before dividing; the handle moves from barTop at
        // scroll 0 to barBottom minus handleH at max.
        int handleY = barTop + (int) ((long) (contentH - handleH) * scroll / max);
        g.fill(barX, handleY, barX + 4, handleY + handleH, BORDER);
    }

    /**
     * Sums every row height on each call, and render, clicks and clamping all call it.
     */
    private int totalHeight() {
        int total = 0;
        for (int i = 0; i < rowCount(); i++) {
            total += rowHeight(i);
        }
        return total;
    }

    private int maxScroll() {
        return Math.max(0, totalHeight() - contentH);
    }

    protected void clampScroll() {
        scroll = Mth.clamp(scroll, 0, maxScroll());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel step moves 16 pixels; a positive scrollY lowers the offset, moving the list
        // toward its top.
        scroll = Mth.clamp(scroll - (int) (scrollY * 16), 0, maxScroll());
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The 4-pixel bar strip, 2 pixels right of the content, is tested before the rows, and a
        // press there starts a drag.
        int barX = contentX + contentW + 2;
        if (mouseX >= barX && mouseX <= barX + 4 && mouseY >= contentY && mouseY <= contentY + contentH) {
            draggingBar = true;
            dragTo(mouseY);
            return true;
        }
        if (mouseX >= contentX && mouseX <= contentX + contentW && mouseY >= contentY && mouseY <= contentY + contentH) {
            int y = contentY - scroll;
            for (int i = 0; i < rowCount(); i++) {
                int h = rowHeight(i);
                if (mouseY >= y && mouseY < y + h) {
                    // Passes y relative to the row's top; clicks below the last row fall through
                    // to the superclass.
                    onRowClick(i, (int) (mouseY - y), button);
                    return true;
                }
                y += h;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingBar) {
            dragTo(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any button release ends a drag.
        draggingBar = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private void dragTo(double mouseY) {
        int max = maxScroll();
        if (max <= 0) {
            return;
        }
        // Maps the pointer linearly onto the scroll range: a click halfway down the bar gives max
        // / 2.
        double fraction = (mouseY - contentY) / contentH;
        scroll = Mth.clamp((int) (fraction * max), 0, max);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false tells the game not to pause while this screen is open.
        return false;
    }

}
