/*
 * Checks the mod end to end through the stub Launcher, driving the game with the same text
 * commands a user would type. The settings file is deleted, then one Launcher is built per class,
 * and building it runs the mod's entrypoints. Before each test the parent screen is shown and the
 * mods command opens the settings screen over it, so every test starts on that screen with its
 * edit boxes. Minecraft and PausePleaseClient.CONFIG are shared across tests and never reset, so
 * values one test saves or sets stay visible to the next.
 */
package dev.mesa.pauseplease.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mesa.pauseplease.client.config.PausePleaseConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.launch.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The mod as the launcher loads it from fabric.mod.json, and its settings screen as Mod Menu opens
 * it.
 */
class PausePleaseClientTest {
    /**
     * Relative to the working directory, which the stub FabricLoader also uses for its config
     * directory, so this is the file the mod reads and writes.
     */
    private static final Path FILE = Path.of("config", "pause-please.json");

    private static Launcher launcher;
    /**
     * Snapshot of the file right after the launcher is built, taken before any test can change it;
     * the first test reads it to see what loading wrote over a missing file.
     */
    private static String fileAtLoad;

    private final Minecraft minecraft = Minecraft.getInstance();
    private final Screen parent = new Screen(Component.literal("Title")) {
    };

    @BeforeAll
    static void load() throws Exception {
        // Deleting first means the launcher starts with no file, so readString throws unless
        // loading creates one.
        Files.deleteIfExists(FILE);
        launcher = new Launcher();
        fileAtLoad = Files.readString(FILE);
    }

    @BeforeEach
    void openSettings() {
        minecraft.gui.setScreen(parent);
        launcher.run("mods");
    }

    /**
     * Counts only EditBox widgets, from 1, as the launcher's type command does; box(2) is the
     * second EditBox even if buttons lie between them.
     */
    private String box(int index) {
        return minecraft.gui.screen().widgets().stream()
                .filter(EditBox.class::isInstance)
                .map(widget -> ((EditBox) widget).getValue())
                .toList().get(index - 1);
    }

    @Test
    void loadWritesTheDefaultsAndTicksCountPlayTime() throws Exception {
        assertTrue(fileAtLoad.contains("\"reminderIntervalMinutes\": 120") && fileAtLoad.contains("\"remindersEnabled\": true"));

        launcher.run("join");
        // The sleep lets some time pass before the tick, so the test can expect a play time above
        // zero.
        Thread.sleep(5);
        launcher.tick();
        launcher.run("leave");
        assertTrue(PausePleaseClient.CONFIG.accumulatedPlayMillis > 0);
    }

    @Test
    void saveKeepsDigitsAppliesTheFallbacksAndGoesBack() throws Exception {
        // The expected values show the boxes keeping only digits ("9a0" gives "90") and at most
        // five characters ("1234567" gives "12345").
        launcher.run("type 1 9a0");
        launcher.run("type 2 1234567");
        assertEquals("90", box(1));
        assertEquals("12345", box(2));

        // A hard limit of 60 below the 90-minute reminder is expected to be raised to 90, and a
        // lockout of 0 to be raised to 1; the Reminders click flips that toggle, expected here to
        // turn it off.
        launcher.run("type 2 60");
        launcher.run("type 3 0");
        launcher.run("click Reminders");
        launcher.run("click Save");

        assertSame(parent, minecraft.gui.screen());
        // Loading from the file again proves Save wrote to disk, not only to CONFIG.
        PausePleaseConfig saved = PausePleaseConfig.load();
        assertEquals(90, saved.reminderIntervalMinutes);
        assertEquals(90, saved.hardLimitMinutes);
        assertEquals(1, saved.lockoutMinutes);
        assertFalse(saved.remindersEnabled);

        launcher.run("mods");
        // An empty first box is expected to fall back to the default of 120 minutes on Save.
        launcher.run("type 1");
        launcher.run("click Save");
        assertEquals(120, PausePleaseClient.CONFIG.reminderIntervalMinutes);
    }

    @Test
    void aNewReminderIntervalTakesEffectInTheSameSession() {
        // CONFIG is shared with other tests, so reminders and play time are set to a known state
        // first.
        PausePleaseClient.CONFIG.remindersEnabled = true;
        PausePleaseClient.CONFIG.accumulatedPlayMillis = 0L;
        launcher.run("mods");
        launcher.run("type 1 30");
        launcher.run("click Save");

        minecraft.gui.toastManager().toasts().clear();
        // Play time is set to exactly the new 30-minute interval after saving, so a toast on one
        // tick shows the change applies without a restart.
        PausePleaseClient.CONFIG.accumulatedPlayMillis = 30 * 60_000L;
        launcher.run("join");
        launcher.tick();
        launcher.run("leave");
        assertEquals(1, minecraft.gui.toastManager().toasts().size());
    }

    @Test
    void cancelChangesNothing() {
        // Captured before editing, so the assertions can show Cancel discarded both the typed 7
        // and the toggled Hard Limit.
        int reminder = PausePleaseClient.CONFIG.reminderIntervalMinutes;
        boolean hardLimit = PausePleaseClient.CONFIG.hardLimitEnabled;
        launcher.run("type 1 7");
        launcher.run("click Hard Limit");
        launcher.run("click Cancel");

        assertSame(parent, minecraft.gui.screen());
        assertEquals(reminder, PausePleaseClient.CONFIG.reminderIntervalMinutes);
        assertEquals(hardLimit, PausePleaseClient.CONFIG.hardLimitEnabled);
    }
}
