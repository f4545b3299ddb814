// Stand-in for Minecraft's screen: a title and buttons laid out by init() at the GUI size; onClose closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /**
     * Only the buttons are kept and drawn here, while Minecraft's screen also keeps other
     * renderables and input listeners.
     */
    public final List<Button> buttons = new ArrayList<>();
    protected final Component title;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    protected void init() {
    }

    /**
     * Only Button widgets are accepted here, while Minecraft's method takes any GUI widget that
     * renders and receives input.
     */
    protected <T extends Button> T addRenderableWidget(T widget) {
        buttons.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        buttons.forEach(button -> button.extractRenderState(graphics));
    }

    public void onClose() {
        Minecraft.getInstance().setScreenAndShow(null);
    }
}
