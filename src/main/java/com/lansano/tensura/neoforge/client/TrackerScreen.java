package com.lansano.tensura.neoforge.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Tracker log: timestamped entries wrapped to the panel width. */
public class TrackerScreen extends TumScreen {
    private final List<String> raw;

    private record Line(String time, String text) {}
    private final List<Line> lines = new ArrayList<>();

    public TrackerScreen(String title, List<String> lines) {
        // A blank title falls back to "Tracker"; otherwise " log" is appended.
        super(Component.literal(title.isBlank() ? "Tracker" : title + " log"));
        // Kept unwrapped, because onLayout rewraps on each init using the current panel width.
        this.raw = lines;
    }

    @Override
    protected void onLayout() {
        lines.clear();
        for (String entry : raw) {
            // split off the leading timestamp (first space after index 9) so it can be drawn dimmed
            int split = entry.indexOf(' ', 9);
            String time = split > 0 ? entry.substring(0, split) : "";
            String message = split > 0 ? entry.substring(split + 1) : entry;
            int timeWidth = time.isEmpty() ? 8 : font.width(time) + 4;
            // The first line shares its width with the timestamp; without one it is indented like the
            // continuation lines, drawn at x + 10.
            int firstWidth = contentW - 4 - timeWidth;
            int contWidth = contentW - 4 - 8;
            // wrap by pixel width so the panel's right padding is honored
            String rest = message;
            boolean first = true;
            while (!rest.isEmpty()) {
                int width = first ? firstWidth : contWidth;
                // Width is floored at 12 px. If not even one character fits, one is forced onto
                // the line so the loop always advances.
                String fit = font.plainSubstrByWidth(rest, Math.max(width, 12));
                if (fit.isEmpty()) fit = rest.substring(0, 1);
                lines.add(new Line(first ? time : null, fit));
                rest = rest.substring(fit.length());
                first = false;
            }
            // An empty message still gets one line so its timestamp shows.
            if (message.isEmpty()) lines.add(new Line(time, ""));
        }
    }

    @Override
    protected int rowCount() { return Math.max(lines.size(), 1); }

    @Override
    protected int rowHeight(int index) { return 11; }

    @Override
    protected void renderRow(GuiGraphics g, int index, int x, int y, int w, int mouseX, int mouseY) {
        if (lines.isEmpty()) {
            g.drawString(font, "no entries", x + 2, y + 1, DIM, false);
            return;
        }
        Line line = lines.get(index);
        if (line.time() != null && !line.time().isEmpty()) {
            g.drawString(font, line.time(), x + 2, y + 1, DIM, false);
            g.drawString(font, line.text(), x + 2 + font.width(line.time()) + 4, y + 1, TEXT, false);
        } else {
            g.drawString(font, line.text(), x + 10, y + 1, TEXT, false);
        }
    }
}
