/*
 * Turns one OpenMagiculePayload into label/value rows and draws each row with the label on the
 * left and the value right-aligned, with panel and scrolling supplied by TumScreen. The rows are
 * rebuilt in onLayout, which TumScreen.init calls, so a resize recomputes them from the same
 * payload.
 */
package com.lansano.tensura.neoforge.client;

import com.lansano.tensura.neoforge.net.OpenMagiculePayload;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Magicule overview: current/max, regen, drain and net rate, then each active skill's costs. */
public class MagiculeScreen extends TumScreen {
    private final OpenMagiculePayload data;

    private record Entry(String left, String right, int color) {}
    private final List<Entry> entries = new ArrayList<>();

    public MagiculeScreen(OpenMagiculePayload data) {
        super(Component.literal("Magicule Overview"));
        this.data = data;
    }

    @Override
    protected void onLayout() {
        // Cleared first because init can run more than once on the same screen.
        entries.clear();

        double regen = data.regenPerSecond();
        double net = data.netPerSecond();
        // Drain is derived rather than sent: regen 5 and net 3 give drain 2, and a net above regen
        // is clamped to 0.
        double drain = Math.max(0, regen - net);
        double max = data.maxMagicule();
        // Gives the net rate as a percentage of max per second; a max of 0 yields 0 instead of
        // dividing by zero.
        double pct = max > 0 ? (net / max) * 100.0 : 0;

        // status block
        entries.add(new Entry("Magicule", fmt(data.currentMagicule()) + " / " + fmt(max), TEXT));
        entries.add(new Entry("Regen", "+" + fmt(regen) + "/s", GREEN));
        entries.add(new Entry("Drain", "-" + fmt(drain) + "/s", RED));
        entries.add(new Entry("Net", signed(net) + "/s  (" + signed(pct) + "%)",
                net >= 0 ? GREEN : RED));

        // Empty left and right strings draw a blank line.
        entries.add(new Entry("", "", DIM)); // spacer

        // active skills, each with its MP cost and its AP cost when nonzero
        if (data.skills().isEmpty()) {
            entries.add(new Entry("no active skills", "", DIM));
        } else {
            for (OpenMagiculePayload.Skill skill : data.skills()) {
                String name = skillName(skill.id());
                String right = "MP " + fmt(skill.magiculeCost())
                        + (skill.auraCost() > 0 ? "  AP " + fmt(skill.auraCost()) : "");
                entries.add(new Entry(name, right, ACCENT));
            }
        }
    }

    @Override
    protected int rowCount() { return entries.size(); }

    /**
     * Every row is 11 pixels, so the total height is 11 times the entry count.
     */
    @Override
    protected int rowHeight(int index) { return 11; }

    @Override
    protected void renderRow(GuiGraphics g, int index, int x, int y, int w, int mouseX, int mouseY) {
        Entry entry = entries.get(index);
        g.drawString(font, entry.left(), x + 2, y + 1, entry.color(), false);
        if (!entry.right().isEmpty()) {
            // Right-aligned, with 2 pixels of padding from the row's right edge.
            int rx = x + w - font.width(entry.right()) - 2;
            g.drawString(font, entry.right(), rx, y + 1, entry.color(), false);
        }
    }

    /** Resolves a skill id to its display name, falling back to the id if it isn't registered. */
    private static String skillName(String id) {
        // tryParse returns null for a malformed id, and the registry lookup can find nothing; in
        // both cases the raw id is shown.
        ResourceLocation key = ResourceLocation.tryParse(id);
        if (key != null) {
            ManasSkill skill = SkillAPI.getSkillRegistry().get(key);
            if (skill != null) return skill.getName().getString();
        }
        return id;
    }

    private static String signed(double value) {
        return (value >= 0 ? "+" : "") + fmt(value);
    }

    private static String fmt(double value) {
        // 1 decimal, dropping it for whole numbers
        if (value == Math.floor(value) && !Double.isInfinite(value)) {
            return Long.toString((long) value);
        }
        return String.format("%.1f", value);
    }
}
