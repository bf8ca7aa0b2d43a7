package dev.mesa.pauseplease.client.screen;

import dev.mesa.pauseplease.client.config.PausePleaseConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Countdown shown during a lockout. It closes itself only when the lockout end time has passed.
 */
public class WaitItOutScreen extends Screen {
    private final PausePleaseConfig config;

    // Set once the lockout has ended, so the screen may then be closed.
    private boolean canCloseScreen = false;

    public WaitItOutScreen(PausePleaseConfig config) {
        super(Component.literal("Wait It Out"));

        this.config = config;
    }

    @Override
    public void tick() {
        // Only closes. TimeTracker's expired-lockout branch, which runs after this on the same
        // tick, clears the lockout and playtime and rebuilds the reminder schedule.
        if (!config.isLockedOut()) {
            canCloseScreen = true;
            Minecraft.getInstance().gui.setScreen(null);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        long remainingMillis = config.getRemainingLockoutMillis();
        // Remaining milliseconds are truncated to whole seconds. 754,321 ms shows as "12:34".
        long totalSeconds = Math.max(0, remainingMillis / 1000);
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        String countdown = String.format("%02d:%02d", minutes, seconds);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        graphics.centeredText(this.font, Component.literal("Break Time"), centerX, centerY - 45, 0xFFFFFFFF);
        graphics.centeredText(this.font, Component.literal("You can play again in:"), centerX, centerY - 20, 0xFFAAAAAA);
        graphics.centeredText(this.font, Component.literal(countdown), centerX, centerY + 5, 0xFFFFFFFF);
        graphics.centeredText(this.font, Component.literal("Stretch. Hydrate. Touch grass."), centerX, centerY + 30, 0xFFAAAAAA);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    // Ignores close requests until the lockout has ended.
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
