/*
 * Holds every setting and the lasting play state, stored as pretty-printed JSON in the loader's
 * config directory. load reads or creates the file, and every save runs sanitize first, so the
 * values written are always clamped. The millisecond getters turn minutes into durations, or
 * seconds when running in a development environment with debugFastTimers set. The lockout end is
 * an absolute epoch time, so a lockout keeps running across restarts.
 */
package dev.mesa.pauseplease.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class PausePleaseConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("pause-please.json");

    public int reminderIntervalMinutes = 120;
    public int hardLimitMinutes = 240;
    public int lockoutMinutes = 15;

    public boolean remindersEnabled = true;
    public boolean hardLimitEnabled = true;

    public long accumulatedPlayMillis = 0L;

    // Epoch millis. When current time is below this value, the player is locked out.
    public long lockoutUntilEpochMillis = 0L;

    // Test only settings.
    public boolean debugFastTimers = false;

    public int debugReminderSeconds = 10;
    public int debugHardLimitSeconds = 20;
    public int debugLockoutSeconds = 10;

    /**
     * A missing file or a failed read gives defaults that are written back, replacing the
     * unreadable file. A file that parses to null, such as an empty one, gives defaults that are
     * not written until the next save.
     */
    public static PausePleaseConfig load() {
        if (!Files.exists(CONFIG_PATH)) {
            PausePleaseConfig config = new PausePleaseConfig();
            config.save();
            return config;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            PausePleaseConfig config = GSON.fromJson(reader, PausePleaseConfig.class);

            if (config == null) {
                config = new PausePleaseConfig();
            }

            // Loaded values are clamped before use, since the file can hold any values.
            config.sanitize();
            return config;
        } catch (Exception exception) {
            System.err.println("[Pause Please] Failed to load config, using defaults.");
            exception.printStackTrace();

            PausePleaseConfig config = new PausePleaseConfig();
            config.save();
            return config;
        }
    }

    /**
     * I/O errors are logged and swallowed, so callers on the tick path keep running with the
     * in-memory values.
     */
    public void save() {
        sanitize();

        try {
            Files.createDirectories(CONFIG_PATH.getParent());

            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            System.err.println("[Pause Please] Failed to save config.");
            exception.printStackTrace();
        }
    }

    public void resetPlaytimeAfterBreak() {
        accumulatedPlayMillis = 0L;
        lockoutUntilEpochMillis = 0L;
        save();
    }

    /**
     * With the default end time of zero this is always false.
     */
    public boolean isLockedOut() {
        return System.currentTimeMillis() < lockoutUntilEpochMillis;
    }

    public long getRemainingLockoutMillis() {
        return Math.max(0L, lockoutUntilEpochMillis - System.currentTimeMillis());
    }

    public void startLockoutNow() {
        // Stores an absolute end time, for example now plus 15 × 60,000 = 900,000 ms for the
        // default break. It then saves, so a restart does not end the break.
        lockoutUntilEpochMillis = System.currentTimeMillis() + getLockoutMillis();
        save();
    }

    /**
     * Every minute value becomes at least 1, and the hard limit at least the reminder interval;
     * for example, a reminder of 120 with a hard limit of 60 raises the limit to 120. Outside a
     * development environment the debug fields are forced back to their defaults, so fast timers
     * set in the file have no effect.
     */
    private void sanitize() {
        reminderIntervalMinutes = Math.max(1, reminderIntervalMinutes);
        hardLimitMinutes = Math.max(1, hardLimitMinutes);
        lockoutMinutes = Math.max(1, lockoutMinutes);

        if (hardLimitMinutes < reminderIntervalMinutes) {
            hardLimitMinutes = reminderIntervalMinutes;
        }

        accumulatedPlayMillis = Math.max(0L, accumulatedPlayMillis);
        lockoutUntilEpochMillis = Math.max(0L, lockoutUntilEpochMillis);

        if (!FabricLoader.getInstance().isDevelopmentEnvironment()) {
            debugFastTimers = false;
            debugReminderSeconds = 10;
            debugHardLimitSeconds = 20;
            debugLockoutSeconds = 10;
        }
    }

    public long getReminderIntervalMillis() {
        if (canUseDebugTimers()) {
            return Math.max(1, debugReminderSeconds) * 1_000L;
        }

        // The int is widened by the long literal, so large minute counts such as 99,999
        // (5,999,940,000 ms) do not overflow.
        return Math.max(1, reminderIntervalMinutes) * 60_000L;
    }

    public long getHardLimitMillis() {
        if (canUseDebugTimers()) {
            return Math.max(1, debugHardLimitSeconds) * 1_000L;
        }

        return Math.max(1, hardLimitMinutes) * 60_000L;
    }

    public long getLockoutMillis() {
        if (canUseDebugTimers()) {
            return Math.max(1, debugLockoutSeconds) * 1_000L;
        }

        return Math.max(1, lockoutMinutes) * 60_000L;
    }

    /**
     * Both conditions are needed; the flag alone is ignored in a normal install.
     */
    private boolean canUseDebugTimers() {
        return FabricLoader.getInstance().isDevelopmentEnvironment() && debugFastTimers;
    }
}
