/*
 * Counts in-world play time on each client tick and turns it into break reminders, a forced
 * lockout and periodic saves. Each tick measures the wall-clock time since the last tick, then
 * checks in order: an active lockout, a lockout that has just expired, no world, the forced-break
 * screen. Only after those checks does it add the time and test the reminder target and the hard
 * limit. The running total and the lockout end are kept in the shared config, so they survive
 * restarts. The next reminder point is kept here and must be recomputed whenever the total or the
 * interval changes.
 */
package dev.mesa.pauseplease.client;

import dev.mesa.pauseplease.client.config.PausePleaseConfig;
import dev.mesa.pauseplease.client.screen.ForcedBreakScreen;
import dev.mesa.pauseplease.client.screen.WaitItOutScreen;
import dev.mesa.pauseplease.client.toast.ToastHandler;

import net.minecraft.client.Minecraft;

public class TimeTracker {
    private final PausePleaseConfig config;
    private long lastTickMillis = System.currentTimeMillis();
    private long nextReminderAtMillis;

    private long lastAutosaveMillis = System.currentTimeMillis();

    public TimeTracker(PausePleaseConfig config) {
        this.config = config;
        recalculateReminderTarget();
    }

    public void tick(Minecraft minecraft) {
        long now = System.currentTimeMillis();
        // Clamped so that a backwards clock step adds nothing instead of subtracting play time.
        long delta = Math.max(0, now - lastTickMillis);
        lastTickMillis = now;

        // While locked out no time is added, and the break screen is reopened if the player has
        // left it.
        if (config.isLockedOut()) {
            showForcedBreakScreenIfNeeded(minecraft);
            return;
        }

        // A non-zero end time that has passed means the break is over: play time and lockout are
        // zeroed and saved, and the reminder schedule restarts from zero.
        if (config.lockoutUntilEpochMillis != 0 && !config.isLockedOut()) {
            config.resetPlaytimeAfterBreak();
            recalculateReminderTarget();
            return;
        }

        if (minecraft.level == null || minecraft.player == null) {
            // No active world.
            return;
        }

        // We are in the forced break screen, don't progress time.
        if (minecraft.gui.screen() instanceof ForcedBreakScreen) {
            return;
        }

        config.accumulatedPlayMillis += delta;

        // Recomputing from the current total gives one toast per crossing. For example, with a
        // 120-minute interval, crossing 7,200,000 ms sets the next target to 14,400,000 ms.
        if (config.remindersEnabled && config.accumulatedPlayMillis >= nextReminderAtMillis) {
            ToastHandler.showBreakReminder(config.accumulatedPlayMillis);
            recalculateReminderTarget();
            config.save();
        }

        long hardLimitMillis = config.getHardLimitMillis();

        // Checked after the reminder, so both can fire on the same tick when the two limits are
        // equal, which sanitize allows.
        if (config.hardLimitEnabled && config.accumulatedPlayMillis >= hardLimitMillis) {
            config.startLockoutNow();
            showForcedBreakScreenIfNeeded(minecraft);
            return;
        }

        // Saves at most once every 30 seconds of wall-clock time, and only on ticks that get this
        // far.
        if (now - lastAutosaveMillis >= 30_000) {
            lastAutosaveMillis = now;
            config.save();
        }
    }

    /**
     * Sets the target to the next whole multiple of the interval above the total. For example, a
     * total of 8,000,000 ms with a 7,200,000 ms interval gives 1 completed interval and a target
     * of 14,400,000 ms. The interval getter never returns zero, so the division cannot be by zero.
     */
    public void recalculateReminderTarget() {
        long intervalMillis = config.getReminderIntervalMillis();
        long completedIntervals = config.accumulatedPlayMillis / intervalMillis;

        nextReminderAtMillis = (completedIntervals + 1) * intervalMillis;
    }

    /**
     * Leaves the player on either break screen, so the countdown screen is not replaced by the
     * forced-break screen on the next locked-out tick.
     */
    private void showForcedBreakScreenIfNeeded(Minecraft minecraft) {
        if (
                minecraft.gui.screen() instanceof ForcedBreakScreen
                || minecraft.gui.screen() instanceof WaitItOutScreen
        ) {
            return;
        }

        minecraft.gui.setScreen(new ForcedBreakScreen(config));
    }
}
