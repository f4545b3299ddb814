// Stand-in for Minecraft's GUI drawing: fills and texts drawn into an image through Graphics2D, with the pose as
// its transform; each text drawn is also shown by the game.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;

public final class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Graphics2D graphics;
    private final int guiScale;

    public GuiGraphicsExtractor(BufferedImage image, int guiScale) {
        this.graphics = image.createGraphics();
        this.guiScale = guiScale;
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public int guiWidth() {
        return Minecraft.GUI_WIDTH;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        use(color);
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        Minecraft.getInstance().show("text: " + string);
        use(color);
        // The font argument is ignored and AWT's monospaced font is used; AWT draws from the
        // baseline, so 8 is added to bring the text's top near y as the game does.
        graphics.drawString(string, x, y + 8);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    private void use(int color) {
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
        graphics.setTransform(transform);
        graphics.setColor(new Color(color, true));
    }
}
