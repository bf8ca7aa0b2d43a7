// Stand-in for Minecraft's draw calls: it records each text in order, for the launcher to print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int color) {
        lines.add(text.getString());
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        lines.add(text.getString());
    }

    public List<String> lines() {
        return lines;
    }
}
