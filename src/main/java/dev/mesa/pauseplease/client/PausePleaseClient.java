/*
 * Loads the saved settings once when the client starts, builds the one time tracker on them, and
 * drives that tracker from the end of every client tick.
 */
package dev.mesa.pauseplease.client;

import dev.mesa.pauseplease.client.config.PausePleaseConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class PausePleaseClient implements ClientModInitializer {

    /**
     * Shared by the tracker and ConfigScreen, and null until onInitializeClient runs.
     */
    public static PausePleaseConfig CONFIG;

    public static TimeTracker TIME_TRACKER;

    @Override
    public void onInitializeClient() {
        CONFIG = PausePleaseConfig.load();
        // Must follow the load, because the tracker's constructor computes its first reminder
        // target from the config.
        TIME_TRACKER = new TimeTracker(CONFIG);

        ClientTickEvents.END_CLIENT_TICK.register(client -> TIME_TRACKER.tick(client));
    }
}
