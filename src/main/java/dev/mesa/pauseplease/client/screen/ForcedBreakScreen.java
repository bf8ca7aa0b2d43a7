/*
 * Blocks play once the hard limit starts a lockout, and offers only two choices: quit the game or
 * switch to the countdown screen. Escape and close requests are ignored until Wait It Out is
 * chosen. While the lockout lasts, TimeTracker reopens this screen on any tick where neither it
 * nor the countdown screen is shown. TimeTracker adds no play time while this screen is open.
 */
package dev.mesa.pauseplease.client.screen;

import dev.mesa.pauseplease.client.config.PausePleaseConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ForcedBreakScreen extends Screen {
    private final PausePleaseConfig config;

    // Set once the player chooses to wait, so the screen may then be closed.
    private boolean canCloseScreen = false;

    public ForcedBreakScreen(PausePleaseConfig config) {
        super(Component.literal("Pause Please"));

        this.config = config;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        this.addRenderableWidget(
                Button.builder(Component.literal("Quit Game"), button -> {
                    // Writes the config before stopping, so the lockout end time and play total
                    // are on disk for the next launch.
                    config.save();
                    Minecraft.getInstance().stop();
                }).bounds(centerX - 105, centerY + 35, 100, 20).build()
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Wait It Out"), button -> {
                    canCloseScreen = true;
                    // The countdown screen then closes itself once the lockout ends.
                    Minecraft.getInstance().gui.setScreen(new WaitItOutScreen(config));
                }).bounds(centerX + 5, centerY + 35, 100, 20).build()
        );
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        graphics.centeredText(this.font, Component.literal("Pause Please"), centerX, centerY - 55, 0xFFFFFFFF);
        graphics.centeredText(this.font, Component.literal("You've been playing for too long."), centerX, centerY - 30, 0xFFFFFFFF);
        graphics.centeredText(this.font, Component.literal("Take a break before continuing."), centerX, centerY - 15, 0xFFAAAAAA);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape never closes this screen; the only ways out are its two buttons.
        return false;
    }

    // Ignores close requests until the player has chosen to wait.
    @Override
    public void onClose() {
        if (canCloseScreen) {
            super.onClose();
        }
    }

    // We want this screen to be treated as a pause.
    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
