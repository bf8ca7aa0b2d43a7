// Stand-in for Minecraft's client: no world, renderer or sound, only the parts the mod uses.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Gui gui = new Gui(this);

    // Null while no world is loaded; the launcher's join and leave commands set them.
    public Object level;
    public Object player;

    private boolean running = true;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
