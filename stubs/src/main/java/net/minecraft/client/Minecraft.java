// Stand-in for Minecraft's client, not the real game: one joined world (player at 0 0 facing yaw 0 in the
// overworld, empty inventory, GUI 427x240), the controls, tick listeners and HUD elements that mods register, and
// the script commands the README lists. What the game would show is printed and kept in shown.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    /**
     * Fixed at 2 here, whereas the game derives its GUI scale from the window size and the
     * player's options.
     */
    private static final int GUI_SCALE = 2;
    private static Minecraft instance;

    public final List<String> shown = new ArrayList<>();
    /**
     * Only this one vanilla translation is preloaded and the mods' language files add the rest,
     * whereas the game loads its whole language file.
     */
    public final Map<String, String> language = new HashMap<>(Map.of("gui.done", "Done"));
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final List<Map.Entry<Identifier, HudElement>> hudElements = new ArrayList<>();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(new Camera());
    public final LocalPlayer player = new LocalPlayer();
    public final ClientLevel level = new ClientLevel();

    public static Minecraft getInstance() {
        return instance;
    }

    /** Starts a new game, dropping the tick listeners of any earlier one, and loads the mods on the classpath. */
    public static Minecraft start() throws ReflectiveOperationException, IOException {
        instance = new Minecraft();
        ClientTickEvents.END_CLIENT_TICK.listeners.clear();
        instance.hudElements.add(Map.entry(VanillaHudElements.CROSSHAIR, (graphics, deltaTracker) -> {
            graphics.fill(GUI_WIDTH / 2 - 4, GUI_HEIGHT / 2, GUI_WIDTH / 2 + 5, GUI_HEIGHT / 2 + 1, 0xFFFFFFFF);
            graphics.fill(GUI_WIDTH / 2, GUI_HEIGHT / 2 - 4, GUI_WIDTH / 2 + 1, GUI_HEIGHT / 2 + 5, 0xFFFFFFFF);
        }));
        FabricLoader.getInstance().loadMods(instance.language);
        return instance;
    }

    public void show(String line) {
        System.out.println(line);
        shown.add(line);
    }

    public void setScreenAndShow(Screen screen) {
        gui.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void tick() {
        // Only END_CLIENT_TICK listeners run here; the game's client tick also advances the world,
        // the player and the open screen.
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(this));
    }

    /** Draws the HUD elements in order, then the open screen, into a PNG. */
    public void render(Path file) throws IOException {
        BufferedImage image = new BufferedImage(GUI_WIDTH * GUI_SCALE, GUI_HEIGHT * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image, GUI_SCALE);
        graphics.fill(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF4A6B3A);
        hudElements.forEach(element -> element.getValue().extractRenderState(graphics, DeltaTracker.ZERO));
        if (gui.screen != null) gui.screen.extractRenderState(graphics, 0, 0, 0.0F);
        ImageIO.write(image, "png", file.toFile());
    }

    /** Plays one script command. */
    public void run(String command) throws IOException {
        String[] words = command.trim().split("\\s+");
        switch (words[0]) {
            case "pos" -> {
                player.x = Double.parseDouble(words[1]);
                player.z = Double.parseDouble(words[2]);
            }
            case "look" -> {
                gameRenderer.mainCamera().yaw = Float.parseFloat(words[1]);
                gameRenderer.mainCamera().pitch = words.length > 2 ? Float.parseFloat(words[2]) : 0.0F;
            }
            case "dimension" -> level.dimension = Identifier.fromNamespaceAndPath("minecraft", words[1]);
            case "explorer" -> {
                Map<String, MapDecorations.Entry> icons = new LinkedHashMap<>();
                for (int index = 4; index < words.length; index += 3) {
                    icons.put("icon" + index, new MapDecorations.Entry(type(words[index]),
                            Double.parseDouble(words[index + 1]), Double.parseDouble(words[index + 2]), 180.0F));
                }
                mapStack(words).set(DataComponents.MAP_DECORATIONS, new MapDecorations(icons));
            }
            case "map" -> {
                List<MapDecoration> icons = new ArrayList<>();
                for (int index = 8; index < words.length; index += 3) {
                    icons.add(new MapDecoration(type(words[index]), Byte.parseByte(words[index + 1]), Byte.parseByte(words[index + 2])));
                }
                level.maps.put(new MapId(Integer.parseInt(words[2])), new MapItemSavedData(Integer.parseInt(words[4]),
                        Integer.parseInt(words[5]), Byte.parseByte(words[6]), Identifier.fromNamespaceAndPath("minecraft", words[7]), icons));
                mapStack(words);
            }
            case "select" -> player.getInventory().selected = Objects.checkIndex(Integer.parseInt(words[1]), 9);
            case "clear" -> setSlot(words[1], ItemStack.EMPTY);
            case "key" -> keyMappings.stream().filter(mapping -> mapping.name.equals(words[1])).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no key mapping " + words[1])).click();
            // A letter's GLFW key code is its upper-case character.
            case "press" -> keyMappings.stream().filter(mapping -> mapping.key == words[1].toUpperCase().charAt(0)).forEach(KeyMapping::click);
            case "tick" -> {
                for (int count = words.length > 1 ? Integer.parseInt(words[1]) : 1; count > 0; count--) tick();
            }
            case "click" -> screen().buttons.get(Integer.parseInt(words[1])).press();
            case "escape" -> screen().onClose();
            case "render" -> render(Path.of(words[1]));
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    private Screen screen() {
        return Objects.requireNonNull(gui.screen, "no screen is open");
    }

    private ItemStack mapStack(String[] words) {
        ItemStack stack = new ItemStack(Component.literal(words[3].replace('_', ' ')));
        stack.set(DataComponents.MAP_ID, new MapId(Integer.parseInt(words[2])));
        setSlot(words[1], stack);
        return stack;
    }

    private void setSlot(String slot, ItemStack stack) {
        if (slot.equals("offhand")) player.offhand = stack;
        else player.getInventory().getNonEquipmentItems().set(Integer.parseInt(slot), stack);
    }

    private static Holder<MapDecorationType> type(String name) {
        return Objects.requireNonNull(MapDecorationTypes.BY_NAME.get(name), () -> "no map icon type " + name);
    }
}
