// Stand-in for Minecraft's system toast: a title and a message under a fixed id.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast {
    public static void addOrUpdate(ToastManager manager, SystemToastId id, Component title, Component message) {
        manager.addOrUpdate(id, title.getString() + ": " + message.getString());
    }

    public enum SystemToastId {
        PERIODIC_NOTIFICATION
    }
}
