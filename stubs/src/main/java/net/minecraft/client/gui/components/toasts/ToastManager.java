// Stand-in for Minecraft's toast manager: the shown toasts by id, each also printed when shown.
package net.minecraft.client.gui.components.toasts;

import java.util.LinkedHashMap;
import java.util.Map;

public class ToastManager {
    private final Map<Object, String> toasts = new LinkedHashMap<>();

    // A toast with the same id is replaced, not stacked.
    void addOrUpdate(Object id, String text) {
        toasts.put(id, text);
        System.out.println("toast: " + text);
    }

    public Map<Object, String> toasts() {
        return toasts;
    }
}
