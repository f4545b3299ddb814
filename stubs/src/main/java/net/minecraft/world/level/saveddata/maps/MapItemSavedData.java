// Stand-in for Minecraft's saved map data: the map's dimension, scale, centre and icons.
package net.minecraft.world.level.saveddata.maps;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * No map colours or banners are kept here, unlike Minecraft's saved map data.
 */
public final class MapItemSavedData {
    public final int centerX;
    public final int centerZ;
    public final byte scale;
    public final Identifier dimension;
    private final List<MapDecoration> decorations;

    public MapItemSavedData(int centerX, int centerZ, byte scale, Identifier dimension, List<MapDecoration> decorations) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
        this.dimension = dimension;
        this.decorations = decorations;
    }

    public Iterable<MapDecoration> getDecorations() {
        return decorations;
    }
}
