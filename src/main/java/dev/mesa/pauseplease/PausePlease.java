package dev.mesa.pauseplease;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric creates entry points reflectively, so keep the public no-argument constructor.
 */
public class PausePlease implements ModInitializer {
    @Override
    public void onInitialize() {
        // Fabric entry point: this does nothing.
    }
}
