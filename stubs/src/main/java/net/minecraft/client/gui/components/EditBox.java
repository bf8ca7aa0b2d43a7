// Stand-in for Minecraft's text box; the launcher's type command sets its text.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    // Cut to the max length first, so the responder sees what the box holds.
    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;

        if (responder != null) {
            responder.accept(this.value);
        }
    }

    public String getValue() {
        return value;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public String text() {
        return getMessage().getString() + ": " + value + "_";
    }
}
