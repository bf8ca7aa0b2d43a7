// Stand-in for Fabric Loader's launch of the Minecraft client. It loads the mod from its
// fabric.mod.json, runs the client at 20 ticks a second, and takes commands on standard input in
// place of a keyboard, a mouse and a world.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

public final class Launcher {
    private final Minecraft minecraft = Minecraft.getInstance();
    private final ModMenuApi modMenu;

    // A wait command holds back the commands after it until this time.
    private long commandsPausedUntilMillis;

    public Launcher() throws IOException, ReflectiveOperationException {
        JsonObject entrypoints;

        try (Reader reader = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }

        for (ModInitializer entrypoint : create(entrypoints, "main", ModInitializer.class)) {
            entrypoint.onInitialize();
        }

        for (ClientModInitializer entrypoint : create(entrypoints, "client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }

        this.modMenu = create(entrypoints, "modmenu", ModMenuApi.class).get(0);
    }

    private static <T> List<T> create(JsonObject entrypoints, String kind, Class<T> type) throws ReflectiveOperationException {
        List<T> created = new ArrayList<>();

        for (JsonElement className : entrypoints.getAsJsonArray(kind)) {
            // Each entry must be a class name with a public no-argument constructor in this stub,
            // whereas Fabric Loader also accepts entrypoints given as a static field or method in
            // Class::member form.
            created.add(type.cast(Class.forName(className.getAsString()).getConstructor().newInstance()));
        }

        return created;
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher();
        BlockingQueue<String> commands = new LinkedBlockingQueue<>();

        Thread input = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    commands.add(line);
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }

            // The end of input closes the game, once the commands before it have run.
            commands.add("quit");
        });
        input.setDaemon(true);
        input.start();

        System.out.println("ready: join, leave, screen, click LABEL, type N TEXT, esc, mods, wait SECONDS, quit");

        // Commands run on this thread between ticks, as input does in the client.
        while (true) {
            while (launcher.minecraft.isRunning() && System.currentTimeMillis() >= launcher.commandsPausedUntilMillis) {
                String command = commands.poll();

                if (command == null) {
                    break;
                }

                launcher.run(command);
            }

            if (!launcher.minecraft.isRunning()) {
                break;
            }

            launcher.tick();
            Thread.sleep(50);
        }

        System.exit(0);
    }

    // The open screen ticks first, then the END_CLIENT_TICK listeners.
    public void tick() {
        Screen screen = minecraft.gui.screen();

        if (screen != null) {
            screen.tick();
        }

        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
    }

    public void run(String line) {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        Screen screen = minecraft.gui.screen();

        try {
            switch (words[0]) {
                case "join" -> {
                    minecraft.level = new Object();
                    minecraft.player = new Object();
                    System.out.println("world loaded");
                }
                case "leave" -> {
                    minecraft.level = null;
                    minecraft.player = null;
                    System.out.println("back at the title screen");
                }
                case "screen" -> print(screen);
                case "click" -> click(screen, rest);
                case "type" -> type(screen, rest);
                case "esc" -> {
                    if (screen != null && screen.shouldCloseOnEsc()) {
                        screen.onClose();
                    }
                }
                // Mod Menu itself opens the factory's screen from its mod list, which becomes the
                // parent; this stub opens it straight over whatever screen is open, which may be
                // none.
                case "mods" -> minecraft.gui.setScreen(modMenu.getModConfigScreenFactory().create(screen));
                case "wait" -> commandsPausedUntilMillis = System.currentTimeMillis() + (long) (Double.parseDouble(rest) * 1000);
                case "quit" -> minecraft.stop();
                case "" -> {
                }
                default -> System.out.println("unknown command: " + words[0]);
            }
        } catch (NumberFormatException exception) {
            System.out.println("not a number: " + rest);
        }
    }

    private void print(Screen screen) {
        if (screen == null) {
            System.out.println("no screen open");
        } else {
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            screen.extractRenderState(graphics, 0, 0, 0F);
            System.out.println("screen: " + screen.getTitle().getString());
            graphics.lines().forEach(text -> System.out.println("  " + text));
        }

        minecraft.gui.toastManager().toasts().values().forEach(toast -> System.out.println("toast: " + toast));
    }

    private void click(Screen screen, String label) {
        for (AbstractWidget widget : screen == null ? List.<AbstractWidget>of() : screen.widgets()) {
            if (widget instanceof AbstractButton button && button.getMessage().getString().equals(label)) {
                button.onPress();
                return;
            }
        }

        System.out.println("no button: " + label);
    }

    // Boxes are counted from 1, in the order the screen adds them.
    private void type(Screen screen, String rest) {
        String[] words = rest.split(" ", 2);
        int index = Integer.parseInt(words[0]);
        List<EditBox> boxes = new ArrayList<>();

        for (AbstractWidget widget : screen == null ? List.<AbstractWidget>of() : screen.widgets()) {
            if (widget instanceof EditBox box) {
                boxes.add(box);
            }
        }

        if (index < 1 || index > boxes.size()) {
            System.out.println("no edit box: " + words[0]);
            return;
        }

        boxes.get(index - 1).setValue(words.length > 1 ? words[1] : "");
    }
}
