package dev.marin.mapnavigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** Drives the mod through the stand-in game, which loads it from fabric.mod.json as the real game does. */
class MapNavigatorTest {
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir();
    /**
     * Far (map id 1) sits in slot 0 with its red X 90 blocks away, and Near (id 2) sits in slot 5
     * at 10 blocks from the player's start at 0 0; Far is the map expected active until
     * auto-nearest or a cycle changes it.
     */
    private static final String TWO_MAPS = "explorer 0 1 Far red_x 0 90\nexplorer 5 2 Near red_x 0 10";
    private Minecraft game;

    @BeforeEach
    void startCleanGame() throws Exception {
        Files.createDirectories(CONFIG);
        // Both the current file and the older mapnavigator.json go; a file left by an earlier test
        // would set the loaded values, and the old one is read whenever the new one is missing.
        Files.deleteIfExists(CONFIG.resolve("trailseeker.json"));
        Files.deleteIfExists(CONFIG.resolve("mapnavigator.json"));
        // Starting a game clears the tick listeners of the previous test's game and loads the mod
        // again, so each test sees a single registration.
        game = Minecraft.start();
    }

    /** Plays the script lines and returns what the game showed meanwhile. */
    private List<String> after(String... commands) throws IOException {
        // Clearing first makes the result hold only what these commands caused, not output from
        // game start or earlier calls.
        game.shown.clear();
        for (String command : commands) {
            // A command may hold several script lines joined by newlines, as TWO_MAPS does.
            for (String line : command.split("\n")) game.run(line);
        }
        // Copied so that the next call's clear does not empty a list a test is still checking.
        return new ArrayList<>(game.shown);
    }

    private static String key(String name) {
        // The key command clicks the mapping whose full name matches, so tests need not know which
        // letter is bound to it.
        return "key key.mapnavigator." + name;
    }

    private static String savedSettings() throws IOException {
        return Files.readString(CONFIG.resolve("trailseeker.json"));
    }

    private static void writeSettings(String name, String json) throws IOException {
        Files.writeString(CONFIG.resolve(name), json);
    }

    @Nested
    class Features {
        @Test
        void loadRegistersKeysTickHandlerAndHudAfterCrosshair() throws IOException {
            // The six mappings must be registered in exactly this order; the names are compared
            // without their shared prefix.
            assertEquals(List.of("toggle_navigation", "toggle_map_name", "cycle_destination", "toggle_auto_nearest",
                            "toggle_destination_list", "open_settings"),
                    game.keyMappings.stream().map(mapping -> mapping.name.replace("key.mapnavigator.", "")).toList());
            assertTrue(game.keyMappings.stream().allMatch(mapping -> mapping.category.id().toString().equals("trailseeker:controls")));
            // start cleared earlier listeners, so more than one here would mean the mod registers
            // its handler twice.
            assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners.size());
            assertEquals(List.of("minecraft:crosshair", "trailseeker:navigation_distance"),
                    game.hudElements.stream().map(element -> element.getKey().toString()).toList());
            // All six letters are queued before the single tick, so messages come out in the order
            // the tick handler checks its keys; cycling with no map shows the hint, and the
            // settings key adds no message but opens the screen checked next.
            assertEquals(List.of("overlay: Navigation hidden", "overlay: Map name hidden", "overlay: Destination list shown",
                            "overlay: Auto-nearest on", "overlay: No destination: carry a map with a destination"),
                    after("press R", "press N", "press L", "press Z", "press V", "press M", "tick"));
            assertTrue(game.gui.screen() instanceof NavigatorSettingsScreen);
        }

        @Test
        void settingsAreWrittenAndReadBackByTheNextLoad() throws Exception {
            after("explorer 0 1 Camp red_x 0 20", key("toggle_map_name"), "tick");
            assertTrue(savedSettings().contains("\"mapNameVisible\": false"));
            // The new game starts with an empty inventory, so the map is given again; the frame
            // then has the distance line but no name line, because the saved setting was read
            // back.
            game = Minecraft.start();
            assertEquals(List.of("text: 20 blocks"), after("explorer 0 1 Camp red_x 0 20", "tick", "render frame.png"));
        }

        @Test
        void eachMapInHandsAndInventoryGivesItsDestination() throws IOException {
            // Camp at 30 40 is 50 blocks away (a 3-4-5 triangle), Mansion is a filled map in the
            // offhand, and Outpost is 300 blocks along -Z; all three become destinations, the held
            // Camp is active as 1/3, and ▶ marks it in the list.
            assertEquals(List.of("overlay: Destination list shown", "text: 50 blocks", "text: Camp  1/3", "text: Destinations (3)",
                            "text: ▶ Camp — 50 m", "text: • Mansion — 121 m", "text: • Outpost — 300 m"),
                    after("explorer 0 1 Camp red_x 30 40", "map offhand 2 Mansion 100 0 2 overworld woodland_mansion 10 -6",
                            "explorer 20 3 Outpost red_x 0 -300", key("toggle_destination_list"), "tick", "render frame.png"));
        }

        @Test
        void mapTakenInHandIsActiveElseTheNearestWithAutoNearest() throws IOException {
            assertEquals(List.of("text: 90 blocks", "text: Far  1/2"), after(TWO_MAPS, "tick", "render frame.png"));
            // Auto-nearest switches to Near at 10 blocks, second in the order, so 2/2.
            assertEquals(List.of("overlay: Auto-nearest on", "text: 10 blocks", "text: Near  2/2"),
                    after(key("toggle_auto_nearest"), "tick", "render frame.png"));
            // Selecting slot 1 puts New in the main hand, and it becomes active and first (1/3)
            // even though auto-nearest is on and Near is closer.
            assertEquals(List.of("text: 50 blocks", "text: New  1/3"),
                    after("explorer 1 3 New red_x 0 50", "select 1", "tick", "render frame.png"));
        }

        /**
         * Columns give the mapping, the message on the first toggle, the message on toggling back,
         * a line the first toggle must remove and a line it must add; an empty cell arrives as
         * null and skips that check.
         */
        @ParameterizedTest
        @CsvSource({
                "toggle_navigation, Navigation hidden, Navigation shown, text: Far  1/2,",
                "toggle_map_name, Map name hidden, Map name shown, text: Far  1/2,",
                "toggle_destination_list, Destination list shown, Destination list hidden, , text: Destinations (2)",
                "toggle_auto_nearest, Auto-nearest on, Auto-nearest off, text: Far  1/2, text: Near  2/2"})
        void toggleKeyFlipsItsPartWithAMessage(String name, String message, String back, String gone, String appears)
                throws IOException {
            List<String> before = after(TWO_MAPS, "tick", "render frame.png");
            assertTrue(gone == null || before.contains(gone));
            List<String> shown = after(key(name), "tick", "render frame.png");
            assertEquals("overlay: " + message, shown.getFirst());
            assertFalse(gone != null && shown.contains(gone));
            assertTrue(appears == null || shown.contains(appears));
            // Without a render only the message for the reverse toggle is shown.
            assertEquals(List.of("overlay: " + back), after(key(name), "tick"));
        }

        @Test
        void cycleSelectsTheNextMapWrapsAndTurnsAutoNearestOff() throws IOException {
            assertEquals(List.of("overlay: No destination: carry a map with a destination"), after(key("cycle_destination"), "tick"));
            // Auto-nearest is turned on first so the test can see cycling turn it off again.
            after(TWO_MAPS, key("toggle_auto_nearest"), "tick");
            // Auto-nearest had made Near (2/2) active, so the first cycle wraps to Far and the
            // second returns to Near.
            assertEquals(List.of("overlay: Destination: Far", "overlay: Destination: Near", "text: 10 blocks", "text: Near  2/2"),
                    after(key("cycle_destination"), key("cycle_destination"), "tick", "render frame.png"));
            assertTrue(savedSettings().contains("\"autoNearest\": false"));
        }

        @Test
        void settingsKeyOpensTheScreenWhoseButtonsCycleSaveAndClose() throws IOException {
            // Defaults as shown by the four value buttons, then Done and the title, in drawing
            // order; the click indices below follow this button order.
            assertEquals(List.of("text: HUD position: Top centre", "text: Scale: 100%", "text: Opacity: 80%",
                            "text: Arrival distance: 1 blocks", "text: Done", "text: TrailSeeker Settings"),
                    after(key("open_settings"), "tick", "render frame.png"));
            // One click on each value button moves it one step: Top centre to Top left, 100% to
            // 125%, 80% to 100%, 1 to 3 blocks.
            assertEquals(List.of("text: HUD position: Top left", "text: Scale: 125%", "text: Opacity: 100%",
                            "text: Arrival distance: 3 blocks", "text: Done", "text: TrailSeeker Settings"),
                    after("click 0", "click 1", "click 2", "click 3", "render frame.png"));
            String saved = savedSettings();
            assertTrue(saved.contains("\"hudAnchor\": \"TOP_LEFT\"") && saved.contains("\"hudScale\": 1.25")
                    && saved.contains("\"hudOpacity\": 1.0") && saved.contains("\"arrivalDistance\": 3.0"), saved);
            after("escape");
            assertNull(game.gui.screen());
            // Done is button index 4 and closes the screen as escape does.
            after(key("open_settings"), "tick", "click 4");
            assertNull(game.gui.screen());
        }

        @Test
        void hudShowsDistanceBehindArrivalAndTheListWithItsMoreLine() throws IOException {
            // Nine maps in slots 0 to 8 with ids 1 to 9, map N being N × 100 blocks along +Z.
            for (int index = 1; index <= 9; index++) after("explorer " + (index - 1) + " " + index + " Map" + index + " red_x 0 " + index * 100);
            List<String> frame = after("look 180", key("toggle_destination_list"), "tick", "render frame.png");
            assertEquals(List.of("overlay: Destination list shown", "text: 100 blocks • behind", "text: Map1  1/9",
                    "text: Destinations (9)", "text: ▶ Map1 — 100 m"), frame.subList(0, 5));
            // The list stops after Map8, its eighth entry at index 11, and sums up the ninth as +1
            // more.
            assertEquals(List.of("text: • Map8 — 800 m", "text: +1 more"), frame.subList(11, frame.size()));
            // Standing on Map1's icon is within the default 1-block arrival distance, so Arrived
            // replaces the distance; the first two lines of this output are skipped.
            assertEquals(List.of("text: Arrived", "text: Map1  1/9"), after("pos 0 100", "tick", "render frame.png").subList(2, 4));
        }

        @Test
        void alertsShowOnceOnEnteringTheNearAndArrivalDistances() throws IOException {
            // Camp is 9 blocks away, outside the near distance, so nothing shows.
            assertEquals(List.of(), after("explorer 0 1 Camp red_x 0 20", "pos 0 11", "tick"));
            // At 7 blocks the near alert shows, and the second tick does not repeat it.
            assertEquals(List.of("overlay: Almost there: Camp"), after("pos 0 13", "tick", "tick"));
            // Half a block away is within the arrival distance: one message and one sound, again
            // not repeated on the second tick.
            assertEquals(List.of("overlay: You have arrived: Camp", "sound: minecraft:entity.experience_orb.pickup"),
                    after("pos 0 19.5", "tick", "tick"));
        }
    }

    @Nested
    class Rules {
        @Test
        void settingsOutOfRangeAreNormalized() throws IOException {
            writeSettings("trailseeker.json", "{\"hudAnchor\":\"MIDDLE\",\"hudScale\":3,\"hudOpacity\":0.1,\"arrivalDistance\":4,\"nearDistance\":50}");
            MapNavigatorConfig config = MapNavigatorConfig.load();
            // The unknown anchor falls back to TOP_CENTER, scale 3 to 1.5, opacity 0.1 to 0.4,
            // arrival 4 to 1 and near 50 to 32; List.equals compares boxed values, so the F and D
            // suffixes must match the fields' types.
            assertEquals(List.of("TOP_CENTER", 1.5F, 0.4F, 1.0D, 32.0D),
                    List.of(config.hudAnchor, config.hudScale, config.hudOpacity, config.arrivalDistance, config.nearDistance));
            // From the other side, scale 0.2 rises to 0.75, opacity 2 drops to 1, arrival 10 is
            // kept, and near 4 comes out as 10, the arrival distance.
            writeSettings("trailseeker.json", "{\"hudScale\":0.2,\"hudOpacity\":2,\"arrivalDistance\":10,\"nearDistance\":4}");
            config = MapNavigatorConfig.load();
            assertEquals(List.of(0.75F, 1.0F, 10.0D, 10.0D), List.of(config.hudScale, config.hudOpacity, config.arrivalDistance, config.nearDistance));
        }

        @Test
        void oldSettingsFileIsReadOnlyWhenTheNewOneIsAbsent() throws IOException {
            writeSettings("mapnavigator.json", "{\"hudAnchor\":\"TOP_LEFT\"}");
            assertEquals("TOP_LEFT", MapNavigatorConfig.load().hudAnchor);
            // Once the new file exists it wins over the old one, which is still there.
            writeSettings("trailseeker.json", "{\"hudAnchor\":\"TOP_RIGHT\"}");
            assertEquals("TOP_RIGHT", MapNavigatorConfig.load().hudAnchor);
        }

        @ParameterizedTest
        @ValueSource(strings = {"", "{\"hudScale\": [", "not json at all"})
        void emptyOrUnreadableSettingsGiveTheDefaults(String content) throws IOException {
            writeSettings("trailseeker.json", content);
            // Comparing the Gson output of a fresh config with the loaded one checks every
            // serialized field at once.
            assertEquals(new Gson().toJson(new MapNavigatorConfig()), new Gson().toJson(MapNavigatorConfig.load()));
        }

        @Test
        void otherDimensionsAndIconsThatAreNoDestinationAreIgnored() throws IOException {
            // The first map is in the_nether while the player is in the overworld, the second has
            // only a player icon, and the third has a player and a mansion icon; only the mansion
            // is expected to count.
            List<String> frame = after("map 0 1 Nether 0 0 0 the_nether red_x 10 10", "explorer 1 2 Blank player 5 5",
                    "map 2 3 Mixed 0 0 0 overworld player 2 2 woodland_mansion 40 0", key("toggle_destination_list"), "tick", "render frame.png");
            assertEquals(List.of("text: Destinations (1)", "text: ▶ Mixed — 20 m"), frame.subList(3, 5));
        }

        @Test
        void eachMapIdCountsOnceWithTheMainHandFirst() throws IOException {
            // Same has id 7 in slots 3 and 20 and counts once; after selecting slot 3 the
            // main-hand Same is active and first at 60 blocks, though Off in the offhand is nearer
            // at 30.
            assertEquals(List.of("overlay: Destination list shown", "text: 60 blocks", "text: Same  1/2", "text: Destinations (2)"),
                    after("explorer offhand 4 Off red_x 0 30", "explorer 3 7 Same red_x 0 60", "explorer 20 7 Same red_x 0 60",
                            "select 3", key("toggle_destination_list"), "tick", "render frame.png").subList(0, 4));
        }

        @Test
        void rememberedMapStaysActiveAcrossLoadsWhenNoneIsHeld() throws Exception {
            // Slot 0, the selected one, stays empty, so neither map is in the main hand.
            String maps = "explorer 1 1 A red_x 0 50\nexplorer 2 2 B red_x 0 60";
            assertEquals(List.of("overlay: Destination: B"), after(maps, "tick", key("cycle_destination"), "tick"));
            // After the reload the maps are given again, and B is expected active with no cycle.
            game = Minecraft.start();
            assertEquals(List.of("text: 60 blocks", "text: B  2/2"), after(maps, "tick", "render frame.png"));
        }

        @Test
        void alertsFireAgainAfterSwitchingMapsOrHidingNavigation() throws IOException {
            // A and B are both 5 blocks away, inside the near distance; A is active, so only its
            // alert shows.
            assertEquals(List.of("overlay: Almost there: A"), after("explorer 0 1 A red_x 0 5", "explorer 1 2 B red_x 0 -5", "tick"));
            assertEquals(List.of("overlay: Destination: B", "overlay: Almost there: B"), after(key("cycle_destination"), "tick"));
            // No alert shows while navigation is hidden; showing it again lets the alert fire once
            // more.
            assertEquals(List.of("overlay: Navigation hidden", "overlay: Navigation shown", "overlay: Almost there: B"),
                    after(key("toggle_navigation"), "tick", key("toggle_navigation"), "tick"));
        }

        @Test
        void settingsButtonsStepOffStepValuesAndWrap() throws Exception {
            writeSettings("trailseeker.json", "{\"hudScale\":1.45,\"hudOpacity\":0.45,\"arrivalDistance\":5,\"nearDistance\":20}");
            game = Minecraft.start();
            // Scale 1.45 goes to 75% (wrapping), opacity 0.45 to 60%, arrival 5 to 10; the anchor
            // line is skipped.
            assertEquals(List.of("text: Scale: 75%", "text: Opacity: 60%", "text: Arrival distance: 10 blocks"),
                    after(key("open_settings"), "tick", "click 1", "click 2", "click 3", "render frame.png").subList(1, 4));
            // The saved near distance is 10 after the arrival change, down from the loaded 20.
            assertTrue(savedSettings().contains("\"nearDistance\": 10.0"));
        }
    }
}
