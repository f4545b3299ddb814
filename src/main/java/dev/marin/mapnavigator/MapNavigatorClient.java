/*
 * Registers key bindings and a HUD layer, then on each client tick applies key presses to the
 * shared config, rebuilds the navigation state from the maps the player carries, and raises
 * arrival alerts. The config is loaded once and changed in place, and it is saved after each
 * change; the HUD callback only reads the state stored by the last tick. Within a tick the order
 * matters: toggles first, then a rebuild, then destination cycling against that fresh state, then
 * alerts on the final state.
 */
package dev.marin.mapnavigator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.maps.MapId;
import org.lwjgl.glfw.GLFW;

public final class MapNavigatorClient implements ClientModInitializer {
    private static final Identifier HUD_ID = Identifier.fromNamespaceAndPath("trailseeker", "navigation_distance");

    private MapNavigatorConfig config;
    private KeyMapping toggleNavigation;
    private KeyMapping toggleMapName;
    private KeyMapping cycleDestination;
    private KeyMapping toggleAutoNearest;
    private KeyMapping toggleDestinationList;
    private KeyMapping openSettings;
    private NavigationState navigationState = NavigationState.EMPTY;
    /**
     * Map held in a hand on the previous tick, compared each tick to detect a switch to a
     * different map; null when none is held.
     */
    private MapId lastHeldMapId;
    /**
     * Destination the near and arrival flags refer to; a change of active map resets them so the
     * new destination can alert.
     */
    private MapId notifiedMapId;
    private boolean wasNear;
    private boolean wasArrived;

    @Override
    public void onInitializeClient() {
        config = MapNavigatorConfig.load();

        KeyMapping.Category category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("trailseeker", "controls"));
        toggleNavigation = register("key.mapnavigator.toggle_navigation", GLFW.GLFW_KEY_R, category);
        toggleMapName = register("key.mapnavigator.toggle_map_name", GLFW.GLFW_KEY_N, category);
        cycleDestination = register("key.mapnavigator.cycle_destination", GLFW.GLFW_KEY_V, category);
        toggleAutoNearest = register("key.mapnavigator.toggle_auto_nearest", GLFW.GLFW_KEY_Z, category);
        toggleDestinationList = register("key.mapnavigator.toggle_destination_list", GLFW.GLFW_KEY_L, category);
        openSettings = register("key.mapnavigator.open_settings", GLFW.GLFW_KEY_M, category);

        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        HudElementRegistry.attachElementAfter(VanillaHudElements.CROSSHAIR, HUD_ID, this::extractHud);
    }

    private static KeyMapping register(String key, int defaultKey, KeyMapping.Category category) {
        return KeyMappingHelper.registerKeyMapping(new KeyMapping(key, defaultKey, category));
    }

    private void onClientTick(Minecraft minecraft) {
        // Each loop drains every press queued since the last tick, flipping and saving once per
        // press, so two presses in one tick cancel out.
        while (toggleNavigation.consumeClick()) {
            config.navigationVisible = !config.navigationVisible;
            config.save();
            overlay(minecraft, config.navigationVisible
                    ? "message.mapnavigator.navigation_shown"
                    : "message.mapnavigator.navigation_hidden");
        }

        while (toggleMapName.consumeClick()) {
            config.mapNameVisible = !config.mapNameVisible;
            config.save();
            overlay(minecraft, config.mapNameVisible
                    ? "message.mapnavigator.map_name_shown"
                    : "message.mapnavigator.map_name_hidden");
        }

        while (toggleDestinationList.consumeClick()) {
            config.destinationListVisible = !config.destinationListVisible;
            config.save();
            overlay(minecraft, config.destinationListVisible
                    ? "message.mapnavigator.destination_list_shown"
                    : "message.mapnavigator.destination_list_hidden");
        }

        while (toggleAutoNearest.consumeClick()) {
            config.autoNearest = !config.autoNearest;
            config.save();
            overlay(minecraft, config.autoNearest
                    ? "message.mapnavigator.auto_nearest_on"
                    : "message.mapnavigator.auto_nearest_off");
        }

        // Built before cycling so the cycle key advances from this tick's inventory, not from last
        // tick's list.
        navigationState = buildNavigationState(minecraft);

        while (cycleDestination.consumeClick()) {
            cycleDestination(minecraft);
            // Rebuilding after each press lets a second press in the same tick advance again from
            // the newly chosen map.
            navigationState = buildNavigationState(minecraft);
        }

        while (openSettings.consumeClick()) {
            // Opens the settings screen only when no screen is currently open.
            if (minecraft.gui.screen() == null) minecraft.setScreenAndShow(new NavigatorSettingsScreen(config));
        }

        handleArrivalAlerts(minecraft);
    }

    private static void overlay(Minecraft minecraft, String translationKey, Object... arguments) {
        if (minecraft.player != null) minecraft.player.sendOverlayMessage(Component.translatable(translationKey, arguments));
    }

    private NavigationState buildNavigationState(Minecraft minecraft) {
        if (minecraft.player == null || minecraft.level == null) {
            lastHeldMapId = null;
            return NavigationState.EMPTY;
        }

        // Keyed by map id in insertion order, so a map carried twice appears once at its first
        // position, with the main hand's map first.
        Map<MapId, NavigationTarget> uniqueTargets = new LinkedHashMap<>();
        Optional<NavigationTarget> mainHand = NavigationTarget.findInStack(minecraft.player.getMainHandItem(), minecraft);
        Optional<NavigationTarget> offhand = NavigationTarget.findInStack(minecraft.player.getOffhandItem(), minecraft);
        mainHand.ifPresent(target -> uniqueTargets.put(target.mapId(), target));
        offhand.ifPresent(target -> uniqueTargets.putIfAbsent(target.mapId(), target));

        for (ItemStack stack : minecraft.player.getInventory().getNonEquipmentItems()) {
            NavigationTarget.findInStack(stack, minecraft)
                    .ifPresent(target -> uniqueTargets.putIfAbsent(target.mapId(), target));
        }

        List<NavigationTarget> targets = new ArrayList<>(uniqueTargets.values());
        if (targets.isEmpty()) {
            // Cleared so that the same map taken back after losing all maps counts as newly held.
            lastHeldMapId = null;
            return NavigationState.EMPTY;
        }

        // The main-hand map wins over the offhand one when both hands hold maps.
        NavigationTarget heldTarget = mainHand.orElseGet(() -> offhand.orElse(null));
        // Example: switching to map 7 from holding nothing gives true for one tick; on the next
        // tick lastHeldMapId is already 7, so the nearest or remembered map is chosen instead.
        boolean heldMapChanged = heldTarget != null && !heldTarget.mapId().equals(lastHeldMapId);
        lastHeldMapId = heldTarget == null ? null : heldTarget.mapId();

        NavigationTarget active;
        // A newly held map overrides auto-nearest and the remembered choice, and rememberActiveMap
        // below persists it.
        if (heldMapChanged) {
            active = heldTarget;
        } else if (config.autoNearest) {
            active = targets.stream()
                    .min(Comparator.comparingDouble(target -> target.distanceSquared(minecraft)))
                    .orElse(targets.getFirst());
        } else {
            // Manual mode keeps the remembered id; if that map is no longer carried, or none is
            // remembered, the first collected map becomes active and is remembered instead.
            active = targets.stream()
                    .filter(target -> config.activeMapId != null && target.mapId().id() == config.activeMapId)
                    .findFirst()
                    .orElse(targets.getFirst());
        }

        rememberActiveMap(active.mapId());
        return new NavigationState(List.copyOf(targets), active, targets.indexOf(active));
    }

    /**
     * Saves only on a change, since buildNavigationState calls this every tick.
     */
    private void rememberActiveMap(MapId mapId) {
        if (Objects.equals(config.activeMapId, mapId.id())) return;
        config.activeMapId = mapId.id();
        config.save();
    }

    private void cycleDestination(Minecraft minecraft) {
        if (navigationState.targets().isEmpty()) {
            overlay(minecraft, "message.mapnavigator.no_destination");
            return;
        }

        // Wraps around: with 3 targets and active index 2, (2 + 1) % 3 gives 0; with a single
        // target the same map is selected again.
        int nextIndex = (navigationState.activeIndex() + 1) % navigationState.targets().size();
        NavigationTarget next = navigationState.targets().get(nextIndex);
        // Without this the rebuild that follows would pick the closest map again and undo the
        // choice.
        config.autoNearest = false;
        rememberActiveMap(next.mapId());
        // Needed because rememberActiveMap skips saving when the id is unchanged, yet the
        // autoNearest change must still be written.
        config.save();
        overlay(minecraft, "message.mapnavigator.destination_selected", next.mapName());
    }

    /**
     * Alerts are edge-triggered: each fires once when the player crosses into its radius, not on
     * every tick inside it.
     */
    private void handleArrivalAlerts(Minecraft minecraft) {
        // Hiding navigation or losing the destination clears the flags, so alerts can fire again
        // once it returns.
        if (!config.navigationVisible || minecraft.player == null || navigationState.active() == null) {
            notifiedMapId = null;
            wasNear = false;
            wasArrived = false;
            return;
        }

        NavigationTarget active = navigationState.active();
        if (!active.mapId().equals(notifiedMapId)) {
            notifiedMapId = active.mapId();
            wasNear = false;
            wasArrived = false;
        }

        double distance = active.distance(minecraft);
        // Example with arrival 1 and near 8: walking from 10 to 7 sends the near alert, reaching
        // 0.5 sends the arrival alert and sound, and moving back past 8 clears both flags.
        boolean arrived = distance <= config.arrivalDistance;
        boolean near = distance <= config.nearDistance;

        if (arrived && !wasArrived) {
            overlay(minecraft, "message.mapnavigator.arrival_alert", active.mapName());
            minecraft.player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.75F, 1.25F);
        } else if (near && !wasNear && !arrived) {
            overlay(minecraft, "message.mapnavigator.near_alert", active.mapName());
        }

        wasNear = near;
        wasArrived = arrived;
    }

    private void extractHud(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        MapNavigatorHud.render(graphics, Minecraft.getInstance(), navigationState, config);
    }
}
