/*
 * Hooks into Mod Menu so that its settings button opens a ConfigScreen, with the screen Mod Menu
 * was showing passed in as its parent.
 */
package dev.mesa.pauseplease.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.mesa.pauseplease.client.screen.ConfigScreen;

public class ModMenuImplementation implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigScreen::new;
    }
}
