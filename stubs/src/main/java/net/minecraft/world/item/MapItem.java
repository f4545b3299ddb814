// Stand-in for Minecraft's map item: looks up the level's saved data for a stack's map id.
package net.minecraft.world.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class MapItem {
    public static MapItemSavedData getSavedData(ItemStack stack, ClientLevel level) {
        return level.maps.get(stack.get(DataComponents.MAP_ID));
    }
}
