// Stand-in for Minecraft's client player: place, hands and inventory; overlay messages and sounds are shown by the
// game.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class LocalPlayer {
    private final Inventory inventory = new Inventory();
    public ItemStack offhand = ItemStack.EMPTY;
    public double x;
    public double z;

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public ItemStack getMainHandItem() {
        return inventory.getNonEquipmentItems().get(inventory.selected);
    }

    public ItemStack getOffhandItem() {
        return offhand;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void sendOverlayMessage(Component message) {
        Minecraft.getInstance().show("overlay: " + message.getString());
    }

    /**
     * Volume and pitch are ignored and only the sound's id is printed, whereas Minecraft plays the
     * sound at that volume and pitch.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        Minecraft.getInstance().show("sound: " + sound.location());
    }
}
