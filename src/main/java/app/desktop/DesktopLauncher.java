/*
 * Starts the desktop build: it reads a variant number from the command line, builds one settings
 * object and one host, and runs WheelScreen in a 1280 by 720 window.
 */
package app.desktop;

import app.game.GameSettings;
import app.game.WheelScreen;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: builds the settings, the host and the game, and runs it in a landscape window.
 * The first argument picks the game variant (GameVariant's numbers), 0 when none is given.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        // A first argument that is not an integer makes parseInt throw before any window opens.
        int variant = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        GameSettings settings = new GameSettings();
        DesktopHost host = new DesktopHost(settings);
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Video Poker");
        config.setWindowedMode(1280, 720);
        // The same DesktopHost fills all three host parameters of WheelScreen.
        new Lwjgl3Application(new WheelScreen(host, host, host, settings, variant), config);
    }
}
