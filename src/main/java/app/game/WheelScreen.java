package app.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

/**
 * Loading screen: shows artwork and a growing bar until the controller reports progress above 1.0,
 * then hands each frame to the controller.
 */
public class WheelScreen implements ApplicationListener {

    Stage stage;
    SpriteBatch batch;
    ScalingViewport viewport;
    OrthographicCamera camera;

    int screenWidth;
    int screenHeight;
    float viewWidth;
    float viewHeight;

    int phase;
    float progress;

    boolean dialogStateSent = false;

    GameScreen2 controller;
    Image backgroundImage;   // loading art
    Image barImage;

    long pausedAt;

    // Background and progress-bar colours
    Color backgroundColor = new Color(0.07450981f, 0.007843138f, 0.18039216f, 1.0f);
    Color accentColor = new Color(0.96862745f, 0.7647059f, 0.12941177f, 1.0f);

    private ToggleListener toggleListener;
    private StateListener stateListener;

    int variant;

    public WheelScreen(GameEvents host, ToggleListener toggleListener, StateListener stateListener, GameSettings settings,
                       int variant) {
        this.toggleListener = toggleListener;
        this.stateListener = stateListener;
        this.variant = variant;
        controller = new GameScreen2();
        controller.setupGame(variant);
        controller.game.gamePaused = false;
        controller.game.settings = settings;
        controller.game.loadProducts();
        controller.game.host = host;
    }

    /**
     * Runs at the start of every render() call. The host mute flag decides the pause state: not
     * muted pauses through beginExit, and muted clears an existing pause.
     */
    private void updateExitState() {
        boolean muted = controller.game.host.isMuted();
        if (!muted && !controller.game.gamePaused) {
            beginExit();
        }
        if (muted && controller.game.gamePaused) {
            controller.game.gamePaused = false;
        }
    }

    /**
     * Saving settings and stopping timers happen only on the change from running to paused.
     * Repeated calls just keep the pause set, and pausedAt keeps its first value.
     */
    private void beginExit() {
        if (!controller.game.gamePaused) {
            pausedAt = System.currentTimeMillis();
            if (controller != null) {
                controller.game.saveSettings(true);
                controller.assets.stopAll();
            }
        }
        controller.game.gamePaused = true;
    }

    /**
     * Resumes the game.
     */
    @Override
    public void resume() {
        if (controller != null) {
            controller.game.gamePaused = false;
        }
    }

    /**
     * Pauses the game through the same path as updateExitState.
     */
    @Override
    public void pause() {
        if (controller != null) {
            beginExit();
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void create() {
        // Phase 0 makes the next render() call start the game and the loading display again.
        phase = 0;
        viewWidth = Gdx.graphics.getWidth();
        viewHeight = Gdx.graphics.getHeight();
        screenWidth = (int) viewWidth;
        screenHeight = (int) viewHeight;

        camera = new OrthographicCamera(viewWidth, viewHeight);
        viewport = new ScalingViewport(Scaling.stretch, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

        batch = new SpriteBatch();
        stage = new Stage(viewport, batch);

        controller.assets.loadSplash();
        backgroundImage = new Image(controller.assets.splashTexture);
        backgroundImage.setOrigin(0f, 0f);
        // Center the artwork on screen.
        backgroundImage.setVisible(true);
        // screenWidth / 2 is integer division. For example, a 1080 wide screen and 600 wide art
        // give x = 540 - 300 = 240.
        backgroundImage.setX(screenWidth / 2 - backgroundImage.getWidth() / 2.0f);
        backgroundImage.setY(screenHeight / 2 - backgroundImage.getHeight() / 2.0f);
        stage.addActor(backgroundImage);
    }

    @Override
    public void dispose() {
        if (controller != null) {
            controller.releaseResources();
        }
        stage.dispose();
        // Before loading ends, render() has not yet released the loading textures and batch.
        if (phase < 2) {
            controller.assets.splashTexture.dispose();
            controller.assets.splashBarTexture.dispose();
            batch.dispose();
        }
    }

    @Override
    public void render() {
        updateExitState();
        // Phase 0 runs once and falls into phase 1 in the same frame. Phase 1 repeats until
        // loading ends, and phase 2 runs the game from then on.
        switch (phase) {
            case 0:
                controller.startGame();
                controller.assets.queueAssets();

                phase++;
                // fall through
            case 1:
                progress = controller.assets.update();
                // Only a value above 1.0 ends loading. Clamping keeps the bar from growing wider
                // than the artwork.
                if (progress > 1.0f) {
                    progress = 1.0f;
                    phase++;
                }

                // The old bar is removed before a new one is added, so the stage holds at most one
                // bar.
                if (barImage != null) {
                    barImage.remove();
                }

                barImage = new Image(controller.assets.splashBarTexture);
                // For example, progress 0.5 on 600 wide art gives a 300 wide bar.
                barImage.setWidth(progress * backgroundImage.getWidth());
                barImage.setVisible(true);
                barImage.setColor(accentColor);
                barImage.setX(screenWidth / 2 - backgroundImage.getWidth() / 2.0f);
                // The bar sits two bar heights below the bottom edge of the artwork.
                barImage.setY(screenHeight / 2
                        - backgroundImage.getHeight() / 2.0f - barImage.getHeight() * 2.0f);

                stage.addActor(barImage);

                Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
                // clear the colour buffer
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

                stage.act(Gdx.graphics.getDeltaTime());
                stage.draw();

                batch.begin();
                batch.end();

                // The loading textures and batch are disposed here. Case 1 does not run again
                // unless create() resets phase.
                if (phase == 2) {
                    controller.createScreen();

                    controller.assets.splashTexture.dispose();
                    controller.assets.splashBarTexture.dispose();
                    batch.dispose();
                }
                break;

            case 2:
                // The flag is consumed, so the host hears about it once.
                if (controller.adShowing) {
                    toggleListener.onToggle(true);
                    controller.adShowing = false;
                }

                // dialogStateSent follows exitDialogOpen only while ads are enabled and noAdsFirstTime is false.
                // Otherwise the difference is checked again every frame.
                if (controller.game.exitDialogOpen != dialogStateSent) {
                    if (controller.game.adsEnabled && !controller.game.noAdsFirstTime) {
                        dialogStateSent = controller.game.exitDialogOpen;
                        stateListener.onStateChanged(dialogStateSent);
                    }
                }

                if (!controller.game.gamePaused) {
                    controller.renderFrame();
                }
        }
    }
}
