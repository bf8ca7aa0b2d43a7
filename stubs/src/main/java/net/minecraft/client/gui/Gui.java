// Stand-in for Minecraft's GUI: the open screen and the toasts.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    private final ToastManager toastManager = new ToastManager();
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // Null closes the screen. A screen is laid out again each time it is shown.
    public void setScreen(Screen screen) {
        this.screen = screen;

        if (screen != null) {
            screen.init(minecraft, 427, 240);
        }
    }

    public Screen screen() {
        return screen;
    }

    public ToastManager toastManager() {
        return toastManager;
    }
}
