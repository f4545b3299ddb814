// Stand-in for Minecraft's sound list: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "entity.experience_orb.pickup"));
}
