// Stand-in for Minecraft's client world: its dimension and the saved data of its maps.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class ClientLevel {
    public final Map<MapId, MapItemSavedData> maps = new HashMap<>();
    public Identifier dimension = Identifier.fromNamespaceAndPath("minecraft", "overworld");

    public Identifier dimension() {
        return dimension;
    }
}
