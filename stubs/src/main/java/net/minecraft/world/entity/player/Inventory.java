// Stand-in for Minecraft's player inventory: 36 slots, hotbar (0-8) first, and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;

    public List<ItemStack> getNonEquipmentItems() {
        return items;
    }
}
