// Stand-in for Fabric's HUD element registry: places an element right after another in the game's drawing order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public static void attachElementAfter(Identifier before, Identifier id, HudElement element) {
        List<Map.Entry<Identifier, HudElement>> elements = Minecraft.getInstance().hudElements;
        for (int index = 0; index < elements.size(); index++) {
            if (elements.get(index).getKey().equals(before)) {
                elements.add(index + 1, Map.entry(id, element));
                return;
            }
        }
        throw new IllegalArgumentException("No HUD element " + before);
    }
}
