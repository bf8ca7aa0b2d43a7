// Stand-in for Minecraft's pressable widget base; the launcher's click command presses it.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(Component message) {
        super(message);
    }

    public abstract void onPress();
}
