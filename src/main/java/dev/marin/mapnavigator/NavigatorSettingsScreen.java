/*
 * Settings screen where each button cycles one HUD option through fixed presets and saves the
 * config on every click. The buttons write directly into the shared MapNavigatorConfig, so the
 * values are already updated before the screen closes.
 */
package dev.marin.mapnavigator;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class NavigatorSettingsScreen extends Screen {
	private final MapNavigatorConfig config;

	NavigatorSettingsScreen(MapNavigatorConfig config) {
		super(Component.translatable("screen.mapnavigator.title"));
		this.config = config;
	}

	@Override
	protected void init() {
		int x = this.width / 2 - 100;
		int y = this.height / 4;

		this.addRenderableWidget(Button.builder(anchorLabel(), button -> {
			// Anchor cycles TOP_CENTER, TOP_LEFT, TOP_RIGHT; any unrecognised value resets to
			// TOP_CENTER.
			config.hudAnchor = switch (config.hudAnchor) {
				case "TOP_CENTER" -> "TOP_LEFT";
				case "TOP_LEFT" -> "TOP_RIGHT";
				default -> "TOP_CENTER";
			};
			button.setMessage(anchorLabel());
			config.save();
		}).bounds(x, y, 200, 20).build());

		this.addRenderableWidget(Button.builder(scaleLabel(), button -> {
			// The thresholds sit between the presets, so an off-preset value snaps to the next
			// one; for example, 0.9 becomes 1.25 and anything 1.4 or above wraps to 0.75.
			config.hudScale = config.hudScale < 0.8F ? 1.0F
				: config.hudScale < 1.1F ? 1.25F
				: config.hudScale < 1.4F ? 1.5F
				: 0.75F;
			button.setMessage(scaleLabel());
			config.save();
		}).bounds(x, y + 24, 200, 20).build());

		this.addRenderableWidget(Button.builder(opacityLabel(), button -> {
			// Opacity cycles 0.4, 0.6, 0.8, 1.0; for example, a stored 0.65 jumps to 0.8.
			config.hudOpacity = config.hudOpacity < 0.5F ? 0.6F
				: config.hudOpacity < 0.7F ? 0.8F
				: config.hudOpacity < 0.9F ? 1.0F
				: 0.4F;
			button.setMessage(opacityLabel());
			config.save();
		}).bounds(x, y + 48, 200, 20).build());

		this.addRenderableWidget(Button.builder(arrivalLabel(), button -> {
			// Arrival distance cycles 1, 3, 5, 10 blocks using the same between-preset thresholds.
			config.arrivalDistance = config.arrivalDistance < 2.0 ? 3.0
				: config.arrivalDistance < 4.0 ? 5.0
				: config.arrivalDistance < 7.0 ? 10.0
				: 1.0;
			// The near distance is overwritten here so it stays at least 8 and never below the
			// arrival distance; arrival 10 gives near 10.
			config.nearDistance = Math.max(8.0, config.arrivalDistance);
			button.setMessage(arrivalLabel());
			config.save();
		}).bounds(x, y + 72, 200, 20).build());

		this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose())
			.bounds(x, y + 112, 200, 20)
			.build());
	}

	private Component anchorLabel() {
		String key = switch (config.hudAnchor) {
			case "TOP_LEFT" -> "screen.mapnavigator.position.top_left";
			case "TOP_RIGHT" -> "screen.mapnavigator.position.top_right";
			default -> "screen.mapnavigator.position.top_center";
		};
		return Component.translatable("screen.mapnavigator.position", Component.translatable(key));
	}

	private Component scaleLabel() {
		return Component.translatable("screen.mapnavigator.scale", Math.round(config.hudScale * 100.0F));
	}

	private Component opacityLabel() {
		return Component.translatable("screen.mapnavigator.opacity", Math.round(config.hudOpacity * 100.0F));
	}

	private Component arrivalLabel() {
		return Component.translatable("screen.mapnavigator.arrival_distance", Math.round(config.arrivalDistance));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		// The translucent backdrop is drawn before the widgets so the buttons render on top of it,
		// and the title is drawn last.
		graphics.fill(0, 0, this.width, this.height, 0xD0101018);
		super.extractRenderState(graphics, mouseX, mouseY, delta);
		graphics.centeredText(this.font, this.title, this.width / 2, 28, 0xFFFFFFFF);
	}

	@Override
	public void onClose() {
		// Saves once more on exit, even though each button has already saved.
		this.config.save();
		super.onClose();
	}
}
