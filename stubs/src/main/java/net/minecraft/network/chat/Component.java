// Stand-in for Minecraft's Component: a translatable or literal text with appended parts. getString translates
// through the language files the game loaded; a missing key shows the key.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;

public final class Component {
    private final String text;
    private final Object[] arguments;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, Object[] arguments) {
        this.text = text;
        this.arguments = arguments;
    }

    public static Component translatable(String key, Object... arguments) {
        return new Component(key, arguments);
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public Component copy() {
        Component copy = new Component(text, arguments);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        // Java's String.format fills the arguments and throws on a bad pattern, whereas Minecraft
        // substitutes only %s and %n$s and shows the key instead.
        StringBuilder builder = new StringBuilder(arguments == null ? text : String.format(Locale.ROOT,
                Minecraft.getInstance().language.getOrDefault(text, text),
                Arrays.stream(arguments).map(argument -> argument instanceof Component component ? component.getString() : argument).toArray()));
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }
}
