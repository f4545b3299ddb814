// Stand-in for Minecraft's saved map icon: its type and its place in half-pixels from the map's centre.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;

public record MapDecoration(Holder<MapDecorationType> type, byte x, byte y) {
}
