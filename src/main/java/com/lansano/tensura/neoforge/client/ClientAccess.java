package com.lansano.tensura.neoforge.client;

import com.lansano.tensura.neoforge.net.OpenInactivityPayload;
import com.lansano.tensura.neoforge.net.OpenMagiculePayload;
import com.lansano.tensura.neoforge.net.OpenTrackerPayload;

import net.minecraft.client.Minecraft;

/** Client-side handlers that open the screens for server payloads. */
public final class ClientAccess {
    /**
     * No instances; this class holds only static payload handlers.
     */
    private ClientAccess() {}

    public static void openTracker(OpenTrackerPayload payload) {
        // Each call replaces whatever screen is open with a new one built from the payload.
        Minecraft.getInstance().setScreen(new TrackerScreen(payload.title(), payload.lines()));
    }

    public static void openMagicule(OpenMagiculePayload payload) {
        Minecraft.getInstance().setScreen(new MagiculeScreen(payload));
    }

    // If the screen is already open, swap its rows in place (scroll preserved) instead of replacing it.
    public static void openInactivity(OpenInactivityPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen instanceof InactivityScreen open) {
            // This keeps the armed two-click confirm. setRows re-clamps scroll to the new content
            // height.
            open.setRows(payload.rows());
        } else {
            minecraft.setScreen(new InactivityScreen(payload.rows()));
        }
    }
}
