// Stand-in for Minecraft's cycle button, in its ON/OFF form only.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class CycleButton extends AbstractButton {
    private final OnValueChange<Boolean> onValueChange;
    private boolean value;

    private CycleButton(Component message, boolean value, OnValueChange<Boolean> onValueChange) {
        super(message);
        this.value = value;
        this.onValueChange = onValueChange;
    }

    public static Builder onOffBuilder(boolean initialValue) {
        return new Builder(initialValue);
    }

    @Override
    public void onPress() {
        value = !value;
        onValueChange.onValueChange(this, value);
    }

    @Override
    public String text() {
        return "[" + getMessage().getString() + ": " + (value ? "ON" : "OFF") + "]";
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton button, T value);
    }

    public static class Builder {
        private final boolean initialValue;

        private Builder(boolean initialValue) {
            this.initialValue = initialValue;
        }

        /**
         * Position and size are ignored in this stub, whereas Minecraft's builder places the
         * button with them.
         */
        public CycleButton create(int x, int y, int width, int height, Component message, OnValueChange<Boolean> onValueChange) {
            return new CycleButton(message, initialValue, onValueChange);
        }
    }
}
