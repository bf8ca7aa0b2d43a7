// Stand-in for Mod Menu's entrypoint type; the launcher's mods command calls it.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
