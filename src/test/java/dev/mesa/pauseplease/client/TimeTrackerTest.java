/*
 * Drives TimeTracker directly, without the Launcher. Each test gets a config loaded after the file
 * is deleted, a fake world, an empty toast map and a new tracker over that config. The tick helper
 * keeps the launcher's order, screen first and tracker second, so a screen's own tick runs before
 * the tracker looks at it. Tests write accumulatedPlayMillis and lockoutUntilEpochMillis on the
 * config to jump to reminder and limit points instead of waiting, and they press buttons through
 * the open screen's widget list.
 */
package dev.mesa.pauseplease.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mesa.pauseplease.client.config.PausePleaseConfig;
import dev.mesa.pauseplease.client.screen.ForcedBreakScreen;
import dev.mesa.pauseplease.client.screen.WaitItOutScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Play time, reminders and the lockout, ticked as the launcher ticks them. Tests set play time and
 * lockout times in the config rather than waiting.
 */
class TimeTrackerTest {
    /**
     * The 120- and 240-minute defaults in milliseconds, which a load with no file is expected to
     * give (PausePleaseConfigTest checks the values).
     */
    private static final long INTERVAL = 120 * 60_000L;
    private static final long HARD_LIMIT = 240 * 60_000L;

    private final Minecraft minecraft = Minecraft.getInstance();
    /**
     * The stub's live map, so clearing it here clears what the tracker's toasts are added to.
     */
    private final Map<Object, String> toasts = minecraft.gui.toastManager().toasts();
    private PausePleaseConfig config;
    private TimeTracker tracker;

    @BeforeEach
    void startInAWorld() throws IOException {
        Files.deleteIfExists(Path.of("config", "pause-please.json"));
        minecraft.gui.setScreen(null);
        // Any non-null object counts as a loaded world, since the stub types level and player as
        // Object.
        minecraft.level = new Object();
        minecraft.player = new Object();
        toasts.clear();
        startGame();
    }

    /**
     * Also used mid-test to imitate a restart: a new config read from the file and a new tracker,
     * so only saved state survives.
     */
    private void startGame() {
        config = PausePleaseConfig.load();
        tracker = new TimeTracker(config);
    }

    // The open screen ticks first, then the tick handler, as in the launcher.
    private void tick() {
        if (minecraft.gui.screen() != null) {
            minecraft.gui.screen().tick();
        }

        tracker.tick(minecraft);
    }

    /**
     * Presses the first widget whose label matches; orElseThrow fails the test when none does, and
     * the cast fails on a widget that is not a button.
     */
    private void click(String label) {
        minecraft.gui.screen().widgets().stream()
                .filter(widget -> widget.getMessage().getString().equals(label))
                .map(AbstractButton.class::cast)
                .findFirst().orElseThrow().onPress();
    }

    private void reachHardLimit() {
        // Exactly the 240-minute default limit, which the tests expect one tick to turn into a
        // lockout.
        config.accumulatedPlayMillis = HARD_LIMIT;
        tick();
    }

    @Test
    void playTimeCountsOnlyInAWorldWithoutTheBreakScreen() throws InterruptedException {
        // Three cases in turn: no world, then a world with the break screen open, then a world
        // with no screen; only the last should count time.
        minecraft.level = null;
        Thread.sleep(5);
        tick();
        assertEquals(0L, config.accumulatedPlayMillis);

        minecraft.level = new Object();
        minecraft.gui.setScreen(new ForcedBreakScreen(config));
        Thread.sleep(5);
        tick();
        assertEquals(0L, config.accumulatedPlayMillis);

        minecraft.gui.setScreen(null);
        Thread.sleep(5);
        tick();
        assertTrue(config.accumulatedPlayMillis > 0);
    }

    @Test
    void oneReminderWhenIntervalsPassAndNoneWhenOff() {
        // Three intervals reached at once give one toast, not three, and the text reports 6 hours,
        // that is 3 × 120 minutes.
        config.accumulatedPlayMillis = 3 * INTERVAL;
        tick();
        assertEquals(1, toasts.size());
        assertTrue(toasts.values().iterator().next().startsWith("Pause Please: Go stretch"));
        assertTrue(toasts.values().iterator().next().endsWith("playing for 6 hours!"));

        toasts.clear();
        // With 3 intervals reached, the next reminder is expected at 4 intervals, so one
        // millisecond short of it gives nothing.
        config.accumulatedPlayMillis = 4 * INTERVAL - 1;
        tick();
        assertTrue(toasts.isEmpty(), "the target jumped to the next multiple, 4 intervals");

        config.remindersEnabled = false;
        config.accumulatedPlayMillis = 5 * INTERVAL;
        tick();
        assertTrue(toasts.isEmpty());
    }

    @Test
    void hardLimitLocksOutWithABreakScreenThatWillNotClose() throws IOException {
        reachHardLimit();

        assertTrue(config.isLockedOut());
        // The lockout end time must already be in the file after one tick, so a restart can see
        // it.
        assertTrue(Files.readString(Path.of("config", "pause-please.json"))
                .contains("\"lockoutUntilEpochMillis\": " + config.lockoutUntilEpochMillis));
        Screen screen = minecraft.gui.screen();
        assertInstanceOf(ForcedBreakScreen.class, screen);
        // Esc is refused, and even a direct onClose leaves the break screen open.
        assertFalse(screen.shouldCloseOnEsc());
        screen.onClose();
        assertEquals(screen, minecraft.gui.screen());
    }

    @Test
    void noLockoutWithTheHardLimitOff() {
        config.hardLimitEnabled = false;
        reachHardLimit();

        assertFalse(config.isLockedOut());
        assertNull(minecraft.gui.screen());
    }

    @Test
    void quitGameStopsAndTheLockoutHoldsAtTheNextStart() {
        reachHardLimit();
        click("Quit Game");
        assertFalse(minecraft.isRunning());

        // Clears the world and screen before rebuilding from the file, so only the saved lockout
        // can bring the break screen back on the next tick.
        minecraft.gui.setScreen(null);
        minecraft.level = null;
        minecraft.player = null;
        startGame();
        tick();
        assertInstanceOf(ForcedBreakScreen.class, minecraft.gui.screen());
    }

    @Test
    void waitItOutCountsDownThenPlayAndRemindersStartAgain() {
        reachHardLimit();
        click("Wait It Out");
        WaitItOutScreen screen = assertInstanceOf(WaitItOutScreen.class, minecraft.gui.screen());
        // 754,500 ms is 12 minutes and 34.5 seconds; the expected "12:34" shows the remaining
        // seconds are rounded down, and the few milliseconds spent before rendering do not change
        // that.
        config.lockoutUntilEpochMillis = System.currentTimeMillis() + 754_500L;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0F);
        assertTrue(graphics.lines().contains("12:34"));
        assertFalse(screen.shouldCloseOnEsc());

        // An end time one millisecond in the past should end the lockout on the next tick, closing
        // the screen and resetting play time to zero.
        config.lockoutUntilEpochMillis = System.currentTimeMillis() - 1;
        tick();
        assertNull(minecraft.gui.screen());
        assertEquals(0L, config.accumulatedPlayMillis);

        toasts.clear();
        // One interval after the reset gives a toast again, so the reminder target is expected to
        // restart from zero along with play time.
        config.accumulatedPlayMillis = INTERVAL;
        tick();
        assertEquals(1, toasts.size(), "the reminder schedule starts again from zero");
    }

    @Test
    void lockoutThatEndedWhileClosedIsClearedAtTheNextStart() {
        // Saved as if the game closed during a lockout that has since ended; after a restart, one
        // tick is expected to clear both the lockout and the play time.
        config.accumulatedPlayMillis = HARD_LIMIT;
        config.lockoutUntilEpochMillis = System.currentTimeMillis() - 1;
        config.save();
        startGame();
        tick();

        assertEquals(0L, config.accumulatedPlayMillis);
        assertEquals(0L, config.lockoutUntilEpochMillis);
        config.accumulatedPlayMillis = INTERVAL;
        tick();
        assertEquals(1, toasts.size());
    }
}
