/*
 * Lets the player edit the reminder, hard-limit and break lengths and the two on/off switches, and
 * writes them into the shared config only when Save is pressed. The toggle states are copied into
 * fields and the text boxes hold the minute values, so Cancel just returns to the parent and drops
 * the edits. On save, the text is parsed with defaults and the hard limit is raised to at least
 * the reminder interval. The config is then saved and the tracker's next reminder point is
 * recomputed. Labels are drawn at render time, at positions that match the layout built in init.
 */
package dev.mesa.pauseplease.client.screen;

import dev.mesa.pauseplease.client.PausePleaseClient;
import dev.mesa.pauseplease.client.config.PausePleaseConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends Screen {
    private final Screen parent;
    private final PausePleaseConfig config;

    private EditBox reminderMinutesBox;
    private EditBox hardLimitMinutesBox;
    private EditBox lockoutMinutesBox;

    private boolean remindersEnabled;
    private boolean hardLimitEnabled;

    /**
     * Set while the responder rewrites a box, so that the responder ignores the change it causes
     * itself.
     */
    private boolean cleaningTextBox;

    public ConfigScreen(Screen parent) {
        super(Component.literal("Pause Please Settings"));
        this.parent = parent;
        // Reads the static config, so this screen can only be built after client initialization.
        this.config = PausePleaseClient.CONFIG;
        this.remindersEnabled = config.remindersEnabled;
        this.hardLimitEnabled = config.hardLimitEnabled;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;

        // Vertical anchor shared with extractRenderState; widgets sit at fixed offsets below it,
        // and labels sit 12 pixels above each box.
        int y = this.height / 2 - 75;

        this.reminderMinutesBox = new EditBox(
                this.font,
                centerX - 50,
                y,
                100,
                20,
                Component.literal("Reminder Interval")
        );
        // Five digits caps the value at 99,999 minutes, well inside int range.
        this.reminderMinutesBox.setMaxLength(5);
        this.reminderMinutesBox.setValue(String.valueOf(config.reminderIntervalMinutes));
        makePositiveIntegerBox(this.reminderMinutesBox);
        this.addRenderableWidget(this.reminderMinutesBox);

        this.hardLimitMinutesBox = new EditBox(
                this.font,
                centerX - 50,
                y + 45,
                100,
                20,
                Component.literal("Hard Limit")
        );
        this.hardLimitMinutesBox.setMaxLength(5);
        this.hardLimitMinutesBox.setValue(String.valueOf(config.hardLimitMinutes));
        makePositiveIntegerBox(this.hardLimitMinutesBox);
        this.addRenderableWidget(this.hardLimitMinutesBox);

        this.lockoutMinutesBox = new EditBox(
                this.font,
                centerX - 50,
                y + 90,
                100,
                20,
                Component.literal("Lockout Duration")
        );
        this.lockoutMinutesBox.setMaxLength(5);
        this.lockoutMinutesBox.setValue(String.valueOf(config.lockoutMinutes));
        makePositiveIntegerBox(this.lockoutMinutesBox);
        this.addRenderableWidget(this.lockoutMinutesBox);

        this.addRenderableWidget(
                CycleButton.onOffBuilder(remindersEnabled)
                        .create(
                                centerX - 155,
                                y + 125,
                                150,
                                20,
                                Component.literal("Reminders"),
                                (button, value) -> remindersEnabled = value
                        )
        );

        this.addRenderableWidget(
                CycleButton.onOffBuilder(hardLimitEnabled)
                        .create(
                                centerX + 5,
                                y + 125,
                                150,
                                20,
                                Component.literal("Hard Limit"),
                                (button, value) -> hardLimitEnabled = value
                        )
        );

        this.addRenderableWidget(
                Button.builder(Component.literal("Save"), button -> {
                    saveSettings();
                    // The settings are written before leaving, then control returns to the screen
                    // that opened this one.
                    this.minecraft.gui.setScreen(parent);
                }).bounds(centerX - 155, y + 155, 150, 20).build()
        );

        // Leaves without touching the config; the toggle fields and box text are dropped with the
        // screen.
        this.addRenderableWidget(
                Button.builder(Component.literal("Cancel"), button -> this.minecraft.gui.setScreen(parent))
                        .bounds(centerX + 5, y + 155, 150, 20)
                        .build()
        );
    }

    private void makePositiveIntegerBox(EditBox box) {
        // Strips every non-digit from the box after each edit, so typed or pasted text like "12a3"
        // becomes "123". A minus sign is removed too, so negative values cannot be entered.
        box.setResponder(value -> {
            if (cleaningTextBox) {
                return;
            }

            String cleaned = keepOnlyDigits(value);

            // Rewriting only when something was removed avoids resetting a box that is already
            // digits only.
            if (!cleaned.equals(value)) {
                cleaningTextBox = true;
                box.setValue(cleaned);
                cleaningTextBox = false;
            }
        });
    }

    private String keepOnlyDigits(String value) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < value.length(); i++) {
            char character = value.charAt(i);

            if (Character.isDigit(character)) {
                builder.append(character);
            }
        }

        return builder.toString();
    }

    private void saveSettings() {
        // An empty box falls back to the default for that field rather than keeping the old value.
        config.reminderIntervalMinutes = parseOrDefault(reminderMinutesBox.getValue(), 120);
        config.hardLimitMinutes = parseOrDefault(hardLimitMinutesBox.getValue(), 240);
        config.lockoutMinutes = parseOrDefault(lockoutMinutesBox.getValue(), 15);

        // Same rule as sanitize; for example, a reminder of 180 with a hard limit of 120 saves 180
        // and puts 180 in the box.
        if (config.hardLimitMinutes < config.reminderIntervalMinutes) {
            config.hardLimitMinutes = config.reminderIntervalMinutes;
            hardLimitMinutesBox.setValue(String.valueOf(config.hardLimitMinutes));
        }

        config.remindersEnabled = remindersEnabled;
        config.hardLimitEnabled = hardLimitEnabled;

        config.save();
        // A new interval takes effect in the running session, not only after the next reminder.
        PausePleaseClient.TIME_TRACKER.recalculateReminderTarget();
    }

    /**
     * Returns the fallback for blank text or anything Integer.parseInt rejects, and at least 1
     * otherwise, so "0" becomes 1.
     */
    private int parseOrDefault(String value, int fallback) {
        if (value == null || value.isBlank()) {
            return fallback;
        }

        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int y = this.height / 2 - 75;

        graphics.centeredText(
                this.font,
                this.title,
                centerX,
                y - 35,
                0xFFFFFFFF
        );

        graphics.text(this.font, Component.literal("Reminder interval, minutes"), centerX - 155, y - 12, 0xFFFFFFFF, false);
        graphics.text(this.font, Component.literal("Hard limit, minutes"), centerX - 155, y + 33, 0xFFFFFFFF, false);
        graphics.text(this.font, Component.literal("Break duration, minutes"), centerX - 155, y + 78, 0xFFFFFFFF, false);
    }
}
