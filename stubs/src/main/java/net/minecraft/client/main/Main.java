// Stand-in for Minecraft's launcher: starts the stand-in game, which loads the mods, then plays the command script
// named as its argument, one command a line; blank lines and # comments are skipped.
package net.minecraft.client.main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

public final class Main {
    public static void main(String[] args) throws Exception {
        Minecraft game = Minecraft.start();
        List<String> lines = Files.readAllLines(Path.of(args[0]));
        for (int index = 0; index < lines.size(); index++) {
            String line = lines.get(index).strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                game.run(line);
            } catch (Exception exception) {
                System.out.println("line " + (index + 1) + ": bad command '" + line + "': " + exception);
            }
        }
    }
}
