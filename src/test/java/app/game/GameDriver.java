/*
 * Test harness for the desktop game. The constructor builds WheelScreen at once, so a test can
 * fill settings and preferences before start(). start runs Lwjgl3Application on its own thread and
 * returns once the screen reaches phase 2. After that, gl queues code for the render thread and
 * waits for its result. The helpers for taps, keys, frames and waits are all built on gl, so a
 * test reads state between frames and its input goes through the stage. Calls go in this order:
 * construct, prepare, start, drive, stop.
 */
package app.game;

import app.desktop.DesktopHost;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the game as the desktop launcher does (settings, host stand-in, WheelScreen) in an
 * LWJGL3 window and drives it from the test thread: code runs on the render thread between
 * frames, and input goes through the stage as a player's touches and keys would.
 */
class GameDriver {
    final GameSettings settings = new GameSettings();
    final DesktopHost host = new DesktopHost(settings);
    final WheelScreen screen;
    /**
     * Shared with drivers made by restart, so progress saved in one run is read by the next.
     */
    private final File prefsDir;
    private final int variant;
    private Thread thread;
    /**
     * Written on the app thread when its constructor throws, and polled from the test thread.
     */
    private volatile Throwable failure;

    GameDriver(int variant) throws Exception {
        // A fresh temporary folder, so each driver starts with no saved state.
        this(variant, Files.createTempDirectory("prefs").toFile());
    }

    /** A later start of the same installation: it shares the preferences folder. */
    GameDriver(int variant, File prefsDir) {
        this.variant = variant;
        this.prefsDir = prefsDir;
        screen = new WheelScreen(host, host, host, settings, variant);
    }

    GameDriver restart() {
        // The new driver reuses the variant and the preferences folder but has new settings, a new
        // host and a new screen, and it must be started on its own.
        return new GameDriver(variant, prefsDir);
    }

    GameController game() {
        // Available before start(), because WheelScreen's constructor already builds the
        // controller; prefs() relies on this.
        return screen.controller.game;
    }

    GameScreen table() {
        return screen.controller.gameScreen;
    }

    /** The preferences the game reads at start, to be filled before start(). */
    Preferences prefs() {
        // The file name is the game's config.gameName inside prefsDir, the same folder start gives
        // the app, so values flushed here are the ones the game reads when it starts.
        return new Lwjgl3Preferences(new Lwjgl3FileHandle(new File(prefsDir, game().config.gameName), FileType.Absolute));
    }

    /** A player who has seen the tutorial and played before. */
    GameDriver returningPlayer() {
        Preferences prefs = prefs();
        prefs.putBoolean("tutorial", false);
        prefs.putBoolean("firsttimenoads", false);
        // Flushes to disk now, because the app only reads the file when it starts.
        prefs.flush();
        return this;
    }

    GameDriver start() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("test");
        config.setWindowedMode(1280, 720);
        // Under Xvfb vsync does nothing; a device's 60 frames a second keep per-frame steps whole.
        config.setForegroundFPS(60);
        // Points the app's preferences at prefsDir, so prefs() and the game use the same file.
        config.setPreferencesConfig(prefsDir.getAbsolutePath(), FileType.Absolute);
        // Now and then GLFW cannot reach the X server at once; it is given three tries.
        for (int attempt = 1; ; attempt++) {
            // Resetting Gdx.app makes the wait below see only this try's app, which sets Gdx.app
            // when it is constructed.
            Gdx.app = null;
            failure = null;
            // The Lwjgl3Application constructor runs the whole render loop and only returns when
            // the app exits, so it needs a thread of its own; anything it throws is stored in
            // failure.
            thread = new Thread(() -> {
                try {
                    new Lwjgl3Application(screen, config);
                } catch (Throwable t) {
                    failure = t;
                }
            });
            thread.start();
            long end = System.currentTimeMillis() + 30000;
            while (Gdx.app == null && failure == null) {
                check(System.currentTimeMillis() < end, "no application");
                sleep(20);
            }
            // Tries again only for a GLFW start error and only up to the third try; String.valueOf
            // turns a null message into "null", so the contains check cannot throw.
            if (failure == null || attempt == 3 || !String.valueOf(failure.getMessage()).contains("initialize GLFW")) {
                break;
            }
            try {
                // Sets the private static errorCallback to null, so the next try starts with the
                // field unset.
                Field callback = Lwjgl3Application.class.getDeclaredField("errorCallback");
                callback.setAccessible(true);
                callback.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            sleep(1000);
        }
        // After three failed tries, or after any other start error, the test fails with that
        // error.
        check(failure == null, "no application: " + failure);
        // start returns only once screen.phase is 2, with up to 30 seconds to get there.
        until(() -> screen.phase == 2, 30);
        return this;
    }

    void stop() throws InterruptedException {
        // Exit is posted to the render thread, and the wait is bounded at 20 seconds without
        // failing if the thread is still alive.
        if (thread != null && thread.isAlive()) {
            Gdx.app.postRunnable(() -> Gdx.app.exit());
            thread.join(20000);
        }
    }

    boolean running() {
        return thread.isAlive();
    }

    /** Runs on the render thread between two frames and returns the result. */
    <T> T gl(Callable<T> code) {
        // Called from the render thread, the code runs at once, because posting it and then
        // waiting would block the only thread that could run it.
        if (Thread.currentThread() == thread) {
            try {
                return code.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        FutureTask<T> task = new FutureTask<>(code);
        Gdx.app.postRunnable(task);
        try {
            while (true) {
                // Fails once the game has died or stored a failure, unless the task had already
                // finished.
                check(failure == null && thread.isAlive() || task.isDone(), "game ended: " + failure);
                try {
                    // Waits in 100 ms slices, so a game that dies is noticed instead of blocking
                    // forever.
                    return task.get(100, TimeUnit.MILLISECONDS);
                } catch (java.util.concurrent.TimeoutException e) {
                    // keep waiting while the game runs
                }
            }
        } catch (ExecutionException e) {
            // Throws the code's own exception rather than the ExecutionException wrapper.
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    void run(Runnable code) {
        gl(() -> {
            code.run();
            return null;
        });
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each empty task waits for the render loop's next pass over its posted runnables, so
            // count calls let about count frames pass.
            gl(() -> null);
        }
    }

    /** Waits, frame by frame, until the condition holds on the render thread. */
    void until(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        // Each check is one round trip to the render thread, so the condition is tested about once
        // a frame; the time limit is wall-clock time.
        while (!gl(condition::getAsBoolean)) {
            check(System.currentTimeMillis() < end, "condition not reached in " + seconds + " s");
        }
    }

    /** Waits until the actor's own actions (a slide, zoom or fade) have ended. */
    void still(Actor actor) {
        until(() -> !actor.hasActions(), 10);
    }

    /** Lets the given seconds of game time pass, counted as the game's timers count them: frame deltas. */
    void play(float seconds) {
        float[] left = {seconds};
        // The one-element array lets the lambda count down. For example, play(2) at 60 frames a
        // second subtracts about 0.0167 per check and ends after about 120 frames, with a
        // 12-second time limit.
        until(() -> (left[0] -= Gdx.graphics.getDeltaTime()) <= 0, (int) seconds + 10);
    }

    /** Touches the middle of the actor through the stage, as a finger would, and lets two frames pass. */
    void tap(Actor actor) {
        touch(actor);
        frames(2);
    }

    void touch(Actor actor) {
        Vector2 point = onScreen(actor, 0.5f);
        // Down and up are posted as two separate tasks, each one awaited before the next is sent.
        run(() -> game().stage.touchDown((int) point.x, (int) point.y, 0, 0));
        run(() -> game().stage.touchUp((int) point.x, (int) point.y, 0, 0));
    }

    /** Presses the middle of the actor and lets go beside it, as a finger that slides off, then lets two frames pass. */
    void slideOff(Actor actor) {
        // The release point is three widths across, so it lies outside the actor; for an actor 100
        // wide, the press is at x 50 and the release at x 300, in local coordinates.
        Vector2 down = onScreen(actor, 0.5f), up = onScreen(actor, 3f);
        run(() -> game().stage.touchDown((int) down.x, (int) down.y, 0, 0));
        run(() -> game().stage.touchUp((int) up.x, (int) up.y, 0, 0));
        frames(2);
    }

    /** The screen point at the given fraction of the actor's width, halfway up. */
    private Vector2 onScreen(Actor actor, float across) {
        // Converts the local point to stage coordinates and then to screen coordinates, which is
        // what stage.touchDown expects, since it flips y back again.
        return gl(() -> game().stage.stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() * across, actor.getHeight() / 2))));
    }

    /** The game quits by itself within ten seconds. */
    void awaitExit() throws InterruptedException {
        thread.join(10000);
        // Fails when the game thread is still alive after ten seconds.
        check(!thread.isAlive(), "the game did not quit");
    }

    void tap(PressButton button) {
        tap(button.overlay);
    }

    void key(int keyCode) {
        run(() -> game().stage.keyDown(keyCode));
        run(() -> game().stage.keyUp(keyCode));
        frames(2);
    }

    void back() {
        key(Keys.BACK);
    }

    /** From the menu, opens game number index (it must be unlocked) and waits for its table. */
    void openGame(int index) {
        // The tests treat screenState 0 as the menu and 1 as a table; both waits last up to 10
        // seconds.
        until(() -> game().screenState == 0 && game().gameItems[index].label.overlay.isVisible(), 10);
        tap(game().gameItems[index].label);
        until(() -> game().screenState == 1 && tableButton("spinButton").overlay.isVisible(), 10);
    }

    /** The next shuffles deal these deck indexes first (0-12 clubs, 13-25 spades, 26-38 hearts, 39-51 diamonds). */
    void stackDeck(int... cards) {
        // Replaces seededRng on the render thread. nextInt(52) returns the listed indexes in order
        // and then counts on modulo 52, so stackDeck(9, 22) draws 9, then 22, then 2, then 3. Any
        // other bound uses ordinary random numbers. The counter is never reset, so the list only
        // covers the first draws after this call.
        run(() -> game().seededRng = new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                // only the deck's shuffle draws from 52
                if (bound != 52) {
                    return super.nextInt(bound);
                }
                return next < cards.length ? cards[next++] : next++ % bound;
            }
        });
    }

    /** A private field of the game's own classes, read as the test's window into them. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // Looks only at the runtime class's own declared fields, so a field declared in a
            // superclass is not found and the test fails with an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    PressButton tableButton(String name) {
        // The name must match a PressButton field declared on GameScreen.
        return field(table(), name);
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new AssertionError(message);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
