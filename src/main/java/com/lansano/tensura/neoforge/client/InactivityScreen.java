/*
 * Shows one card per player with name, online or inactivity status and a list of unique skill ids,
 * drawn on TumScreen's scrollable rows. A first click arms a target: the header arms the
 * remove-all action, and a line arms one unique. A second click on the same target within the
 * confirm window sends RemoveUniquesPayload and edits the local row at once. Armed state is keyed
 * by UUID and skill id rather than by index, so it survives snapshot swaps through setRows.
 */
package com.lansano.tensura.neoforge.client;

import com.lansano.tensura.neoforge.net.OpenInactivityPayload;
import com.lansano.tensura.neoforge.net.RemoveUniquesPayload;
import com.mojang.authlib.GameProfile;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;

/** Player list with each player's unique skills. Click a unique (or the header for all of them) twice to remove it. */
public class InactivityScreen extends TumScreen {
    /**
     * The second click must land within 5,000 ms of the first; after that the red highlight lapses
     * and a click re-arms instead of confirming.
     */
    private static final long CONFIRM_WINDOW_MS = 5_000L;
    private static final int HEADER_H = 28;
    private static final int UNIQUE_LINE_H = 10;

    /**
     * Held as a mutable copy so a confirmed removal can replace a row in place.
     */
    private List<OpenInactivityPayload.Row> rows;
    /**
     * Head stacks are cached per UUID so each is built once rather than every frame; entries are
     * never evicted.
     */
    private final Map<UUID, ItemStack> heads = new HashMap<>();

    // two-click confirm target: armedSkill == null means the header ("remove all uniques") action.
    private UUID armed;
    private String armedSkill;
    private long armedAt;

    public InactivityScreen(List<OpenInactivityPayload.Row> rows) {
        super(Component.literal("Inactivity"));
        this.rows = new ArrayList<>(rows);
    }

    /** Swap in a fresh pushed snapshot, keeping scroll and any pending two-click confirm. */
    public void setRows(List<OpenInactivityPayload.Row> rows) {
        // A new snapshot can shrink the total height, so scroll is clamped again to the new range.
        this.rows = new ArrayList<>(rows);
        clampScroll();
    }

    @Override
    protected int rowCount() {
        // Reports one row when empty so the base still calls renderRow to draw the placeholder.
        return Math.max(rows.size(), 1);
    }

    @Override
    protected int rowHeight(int index) {
        if (rows.isEmpty()) return 24;
        // At least one line is reserved, for the "no uniques" text; three uniques give 28 + 3 * 10
        // + 4 = 62 pixels.
        int uniques = Math.max(rows.get(index).uniques().size(), 1);
        return HEADER_H + uniques * UNIQUE_LINE_H + 4;
    }

    @Override
    protected void renderRow(GuiGraphics g, int index, int x, int y, int w, int mouseX, int mouseY) {
        if (rows.isEmpty()) {
            g.drawString(font, "no players", x + 4, y + 8, DIM, false);
            return;
        }
        OpenInactivityPayload.Row row = rows.get(index);
        int h = rowHeight(index);
        // Freshness is checked at draw time, so the red state clears by itself once the window
        // passes.
        boolean headerArmed = row.uuid().equals(armed) && armedSkill == null && isArmedFresh();

        // card background + accent stripe
        g.fill(x, y + 1, x + w, y + h - 1, CARD_BG);
        g.fill(x, y + 1, x + 2, y + h - 1, headerArmed ? RED : BORDER);

        // player head + name + status
        g.renderItem(head(row), x + 6, y + 5);
        g.drawString(font, row.name(), x + 27, y + 5, headerArmed ? RED : TEXT, false);
        String state = row.online() ? "Online" : "Inactive " + formatDuration(row.inactivity());
        g.drawString(font, state, x + 27, y + 16, row.online() ? GREEN : DIM, false);
        if (headerArmed) {
            String hint = "remove all? click again";
            g.drawString(font, hint, x + w - font.width(hint) - 4, y + 5, RED, false);
        }

        // unique sub-list
        List<String> uniques = row.uniques();
        if (uniques.isEmpty()) {
            g.drawString(font, "no uniques", x + 8, y + HEADER_H, DIM, false);
            return;
        }
        for (int i = 0; i < uniques.size(); i++) {
            int lineY = y + HEADER_H + i * UNIQUE_LINE_H;
            String id = uniques.get(i);
            boolean lineArmed = row.uuid().equals(armed) && id.equals(armedSkill) && isArmedFresh();
            boolean lineHover = mouseX >= x && mouseX <= x + w && mouseY >= lineY && mouseY < lineY + UNIQUE_LINE_H;
            if (lineHover) g.fill(x + 6, lineY - 1, x + w, lineY + UNIQUE_LINE_H - 1, ROW_HOVER);
            g.drawString(font, id, x + 8, lineY, lineArmed ? RED : ACCENT, false);
            if (lineArmed) {
                String hint = "click again";
                g.drawString(font, hint, x + w - font.width(hint) - 4, lineY, RED, false);
            }
        }
    }

    @Override
    protected void onRowClick(int index, int localY, int button) {
        // Only the left button acts, and the empty placeholder row has no target.
        if (button != 0 || rows.isEmpty()) return;
        OpenInactivityPayload.Row row = rows.get(index);

        // resolve which target (header vs a unique) the click hit
        String targetSkill = null;
        // Clicks in the header, or anywhere on a card whose list is empty, leave targetSkill null
        // and aim at the remove-all action.
        if (localY >= HEADER_H && !row.uniques().isEmpty()) {
            // For example, localY 45 gives (45 - 28) / 10 = 1, the second unique; the bottom
            // padding yields an index past the list, so that click is ignored.
            int line = (localY - HEADER_H) / UNIQUE_LINE_H;
            if (line < 0 || line >= row.uniques().size()) return;
            targetSkill = row.uniques().get(line);
        }

        long now = System.currentTimeMillis();
        // Confirms only when the player, the skill (or both null for the header) and a fresh arm
        // all match.
        boolean sameTarget = row.uuid().equals(armed)
                && Objects.equals(targetSkill, armedSkill)
                && now - armedAt <= CONFIRM_WINDOW_MS;

        if (sameTarget) {
            // confirmed. send (null = all) and update the UI optimistically.
            ResourceLocation skill = targetSkill == null ? null : ResourceLocation.tryParse(targetSkill);
            NetworkManager.sendToServer(new RemoveUniquesPayload(row.uuid(), skill));
            // The local row changes without waiting for a reply; a later snapshot pushed through
            // setRows replaces it.
            rows.set(index, applyRemoval(row, targetSkill));
            armed = null;
            armedSkill = null;
            // Removing lines shortens the card, so scroll is clamped again.
            clampScroll();
        } else {
            // Any non-matching click, including one on another target or after the window expired,
            // re-arms with a new timestamp.
            armed = row.uuid();
            armedSkill = targetSkill;
            armedAt = now;
        }
    }

    private static OpenInactivityPayload.Row applyRemoval(OpenInactivityPayload.Row row, String skill) {
        List<String> remaining;
        if (skill == null) {
            // A header removal empties the list; a single removal drops only the first matching
            // id.
            remaining = List.of();
        } else {
            remaining = new ArrayList<>(row.uniques());
            remaining.remove(skill);
        }
        return new OpenInactivityPayload.Row(row.uuid(), row.name(), row.inactivity(), row.online(), remaining);
    }

    private boolean isArmedFresh() {
        return System.currentTimeMillis() - armedAt <= CONFIRM_WINDOW_MS;
    }

    private ItemStack head(OpenInactivityPayload.Row row) {
        // The name comes from the first row seen for that UUID, and later rows never rebuild the
        // cached head.
        return heads.computeIfAbsent(row.uuid(), uuid -> {
            ItemStack stack = new ItemStack(Items.PLAYER_HEAD);
            stack.set(DataComponents.PROFILE, new ResolvableProfile(new GameProfile(uuid, row.name())));
            return stack;
        });
    }

    /**
     * Shows at most two units, truncating: 90,061,000 ms is 90061 s, 1501 m, 25 h and 1 d, giving
     * "1d 1h".
     */
    private static String formatDuration(long millis) {
        long seconds = millis / 1000L;
        long minutes = seconds / 60L;
        long hours = minutes / 60L;
        long days = hours / 24L;
        if (days > 0L) return days + "d " + (hours % 24L) + "h";
        if (hours > 0L) return hours + "h " + (minutes % 60L) + "m";
        if (minutes > 0L) return minutes + "m";
        return seconds + "s";
    }
}
