// Stand-in for Minecraft's item stack: a hover name and data components; EMPTY is the empty slot.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Component.literal("Air"));

    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private final Component hoverName;

    public ItemStack(Component hoverName) {
        this.hoverName = hoverName;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    /**
     * Only EMPTY counts as empty here, while Minecraft also treats a stack of air or with count
     * zero or less as empty.
     */
    public boolean isEmpty() {
        return this == EMPTY;
    }

    public Component getHoverName() {
        return hoverName;
    }
}
