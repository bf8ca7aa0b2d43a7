/*
 * Checks PausePleaseConfig's load and save against the real file. Each test deletes the file,
 * optionally writes the given JSON, and loads. The expectations cover raising out-of-range values,
 * defaults for an empty or unparsable file, a round trip of play time, and debug timers that take
 * effect only when the fabric.development property is set.
 */
package dev.mesa.pauseplease.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The settings file's rules: what load makes of what it finds, and what save keeps.
 */
class PausePleaseConfigTest {
    /**
     * Absolute, but resolved from the working directory just as the stub FabricLoader's config
     * directory is, so it names the same file.
     */
    static final Path FILE = Path.of("config", "pause-please.json").toAbsolutePath();

    @BeforeEach
    void removeFile() throws IOException {
        Files.deleteIfExists(FILE);
    }

    private static PausePleaseConfig loadFrom(String json) throws IOException {
        // Only the file is deleted before each test, and the config directory may not exist yet on
        // a first run.
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, json);
        return PausePleaseConfig.load();
    }

    @Test
    void loadSanitizesTheFilesValues() throws IOException {
        PausePleaseConfig config = loadFrom("{\"reminderIntervalMinutes\": 90, \"hardLimitMinutes\": 60, \"lockoutMinutes\": 0,"
                + " \"remindersEnabled\": false, \"accumulatedPlayMillis\": -5, \"lockoutUntilEpochMillis\": -1}");

        assertEquals(90, config.reminderIntervalMinutes);
        // The 60-minute hard limit is expected to be raised to the 90-minute reminder, the lockout
        // from 0 to 1, and both negative times to 0.
        assertEquals(90, config.hardLimitMinutes);
        assertEquals(1, config.lockoutMinutes);
        assertFalse(config.remindersEnabled);
        assertEquals(0L, config.accumulatedPlayMillis);
        assertEquals(0L, config.lockoutUntilEpochMillis);
    }

    @Test
    void emptyOrBrokenFileGivesDefaultsAndABrokenOneIsRewritten() throws IOException {
        assertEquals(120, loadFrom("").reminderIntervalMinutes);

        // Broken JSON is expected to load as defaults and to be rewritten, so the file then holds
        // the default lockout of 15.
        PausePleaseConfig config = loadFrom("{ not json");

        assertEquals(240, config.hardLimitMinutes);
        assertTrue(Files.readString(FILE).contains("\"lockoutMinutes\": 15"));
    }

    @Test
    void playTimeIsSavedAndLoadedAgain() {
        PausePleaseConfig config = PausePleaseConfig.load();
        config.accumulatedPlayMillis = 30_000L;
        config.save();

        assertEquals(30_000L, PausePleaseConfig.load().accumulatedPlayMillis);
    }

    @Test
    void debugTimersOnlyInTheDevelopmentEnvironment() throws IOException {
        String json = "{\"debugFastTimers\": true, \"debugReminderSeconds\": 3}";

        PausePleaseConfig outside = loadFrom(json);
        // Without the property the file's debug flag is dropped and the normal 120-minute interval
        // applies.
        assertFalse(outside.debugFastTimers);
        assertEquals(120 * 60_000L, outside.getReminderIntervalMillis());

        System.setProperty("fabric.development", "true");
        try {
            PausePleaseConfig inside = loadFrom(json);
            assertEquals(3_000L, inside.getReminderIntervalMillis());
            // The limit and lockout become 20 and 10 seconds, although the JSON sets neither.
            assertEquals(20_000L, inside.getHardLimitMillis());
            assertEquals(10_000L, inside.getLockoutMillis());
        } finally {
            // System properties are JVM-wide, so clearing the property keeps it from reaching
            // other tests.
            System.clearProperty("fabric.development");
        }
    }
}
