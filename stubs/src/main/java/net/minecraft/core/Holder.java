// Stand-in for Minecraft's registry holder: wraps one registered value.
package net.minecraft.core;

public record Holder<T>(T value) {
    public boolean is(Holder<T> other) {
        return equals(other);
    }
}
