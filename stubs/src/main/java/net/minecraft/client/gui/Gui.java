// Stand-in for Minecraft's in-game GUI: the screen showing, if any.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    public Screen screen;

    public Screen screen() {
        return screen;
    }
}
