// Stand-in for Minecraft's map decorations component: icons kept on the stack, in world coordinates.
package net.minecraft.world.item.component;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;

public record MapDecorations(Map<String, Entry> decorations) {
    public record Entry(Holder<MapDecorationType> type, double x, double z, float rotation) {
    }
}
