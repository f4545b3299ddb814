// Stand-in for Minecraft's data components: the map id and map decorations of a map stack.
package net.minecraft.core.component;

import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.level.saveddata.maps.MapId;

public final class DataComponents {
    public static final DataComponentType<MapId> MAP_ID = new DataComponentType<>();
    public static final DataComponentType<MapDecorations> MAP_DECORATIONS = new DataComponentType<>();
}
