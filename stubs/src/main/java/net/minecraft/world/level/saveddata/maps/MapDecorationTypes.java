// Stand-in for Minecraft's map icon types: the player marker and the destinations the mod knows, by name.
package net.minecraft.world.level.saveddata.maps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/**
 * Only these types exist here, found by bare name in BY_NAME, while Minecraft keeps more of them,
 * such as the banner markers, in a registry under namespaced ids.
 */
public final class MapDecorationTypes {
    public static final Map<String, Holder<MapDecorationType>> BY_NAME = new HashMap<>();
    public static final Holder<MapDecorationType> PLAYER = register("player");
    public static final Holder<MapDecorationType> TARGET_X = register("target_x");
    public static final Holder<MapDecorationType> TARGET_POINT = register("target_point");
    public static final Holder<MapDecorationType> RED_X = register("red_x");
    public static final Holder<MapDecorationType> WOODLAND_MANSION = register("woodland_mansion");
    public static final Holder<MapDecorationType> OCEAN_MONUMENT = register("ocean_monument");
    public static final Holder<MapDecorationType> DESERT_VILLAGE = register("desert_village");
    public static final Holder<MapDecorationType> PLAINS_VILLAGE = register("plains_village");
    public static final Holder<MapDecorationType> SAVANNA_VILLAGE = register("savanna_village");
    public static final Holder<MapDecorationType> SNOWY_VILLAGE = register("snowy_village");
    public static final Holder<MapDecorationType> TAIGA_VILLAGE = register("taiga_village");
    public static final Holder<MapDecorationType> JUNGLE_TEMPLE = register("jungle_temple");
    public static final Holder<MapDecorationType> SWAMP_HUT = register("swamp_hut");
    public static final Holder<MapDecorationType> TRIAL_CHAMBERS = register("trial_chambers");
    public static final Holder<MapDecorationType> ABANDONED_CAMP = register("abandoned_camp");
    public static final Holder<MapDecorationType> ANCIENT_CITY = register("ancient_city");
    public static final Holder<MapDecorationType> DESERT_PYRAMID = register("desert_pyramid");
    public static final Holder<MapDecorationType> MINESHAFT = register("mineshaft");
    public static final Holder<MapDecorationType> OCEAN_RUIN_WARM = register("ocean_ruin_warm");

    private static Holder<MapDecorationType> register(String name) {
        Holder<MapDecorationType> type = new Holder<>(new MapDecorationType(name));
        BY_NAME.put(name, type);
        return type;
    }
}
