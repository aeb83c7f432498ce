/*
 * Animates a fixed pool of 60 Image actors in a root group that fly outward from a point in a
 * ring, rotating, growing and fading out. setType picks each image's atlas region and rebuilds the
 * pool, and the constructor calls it, so game.assets must already be loaded. burst resets every
 * star and queues its action sequence. checkFinished is polled to clear active once no star has
 * pending actions, and then hides the pool.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ParticleBurst2 {

	/**
	 * 60 stars at 6-degree steps cover the full 360 degrees.
	 */
	private static final int CONFETTI_COUNT = 60;
	private Image[] stars = new Image[CONFETTI_COUNT];
	private float[] startX = new float[CONFETTI_COUNT];
	private float[] startY = new float[CONFETTI_COUNT];
	private float[] offsetX = new float[CONFETTI_COUNT];
	private float[] offsetY = new float[CONFETTI_COUNT];
	private boolean[] done = new boolean[CONFETTI_COUNT];
	public GameController game;
	public Group root;
	public int type;
	public boolean active;
	public int activeIndex;
	public int stepCount;
	public int frameTicks;

	public ParticleBurst2(GameController gameController, Group layer) {
		game = gameController;
		root = new Group();
		layer.addActor(root);
		type = 0;
		setType(0);
		active = false;
		activeIndex = -1;
		stepCount = 0;
		frameTicks = 0;
	}

	public void hideAll() {
		for (int i = 0; i < CONFETTI_COUNT; i++) {
			stars[i].clearActions();
			stars[i].setVisible(false);
		}
	}

	public void burst(int startX, int startY, float radius, float speed, float brightness) {
		activeIndex = -1;
		stepCount = 0;
		frameTicks = 0;
		root.setX(0.0f);
		root.setY(0.0f);
		root.clearActions();
		// The int cast truncates, so any brightness with magnitude below 1 gives mode 0 and white
		// stars.
		int mode = (int) brightness;
		float spread = radius;
		// Without this check a brightness of 0 would make spread 0, leaving every star at the
		// origin.
		if (brightness != 0.0f) {
			spread = radius * brightness;
		}
		// Only used when mode is nonzero; brightness 1 gives 1.0, and brightness -1 gives 1 - 2 *
		// 0.4125 = 0.175.
		float clampedBrightness = 1.0f - ((1.0f - brightness) * 0.4125f);
		for (int i = 0; i < CONFETTI_COUNT; i++) {
			this.startX[i] = startX;
			this.startY[i] = startY;
			done[i] = false;
		}
		for (int i2 = 0; i2 < CONFETTI_COUNT; i2++) {
			// Star i aims at i * 6 degrees; star 15 sits at 90 degrees and moves straight up by
			// spread.
			offsetX[i2] = (float) (spread * Math.cos(Math.toRadians(i2 * 6.0f)));
			offsetY[i2] = (float) (spread * Math.sin(Math.toRadians(i2 * 6.0f)));
		}
		for (int i3 = 0; i3 < CONFETTI_COUNT; i3++) {
			stars[i3].clearActions();
			stars[i3].setVisible(false);
			// The tiny 0.025 start scale also lets checkFinished tell a star that has not grown
			// yet.
			stars[i3].setScale(0.025f, 0.025f);
			if (mode == 0) {
				stars[i3].setColor(1.0f, 1.0f, 1.0f, 1.0f);
			} else {
				stars[i3].setColor(clampedBrightness, clampedBrightness, clampedBrightness, 1.0f);
			}
			stars[i3].setX(startX);
			stars[i3].setY(startY);
			// nextInt(135) yields 0 to 134, so scale runs from 0 to 0.67, staggering each start by
			// up to about 0.9 s.
			float scale = (game.seededRng.nextInt(135) / 100.0f) * 0.5f;
			// startRotation is 180 to 359; targetRotation is startRotation - 180 plus 0 to 359,
			// giving 0 to 538.
			int startRotation = game.seededRng.nextInt(180) + 180;
			int targetRotation = ((startRotation - 180) + game.seededRng.nextInt(360));
			stars[i3].setRotation(startRotation);
			// Each star stays hidden for speed plus its stagger, then moves and rotates for 1.35 s
			// while growing over 0.3375 s (a quarter of that), then fades, then hides.
			stars[i3].addAction(Actions.sequence(
				Actions.visible(false),
				Actions.delay(speed),
				Actions.delay(scale * 1.35f),
				Actions.visible(true),
				Actions.parallel(
					Actions.moveTo(startX + offsetX[i3], startY + offsetY[i3], 1.35f),
					Actions.rotateTo(targetRotation, 1.35f),
					Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.3375f), Actions.delay((0.5f - scale) * 1.35f), Actions.fadeOut(0.3375f))
				),
				Actions.visible(false)
			));
		}
		active = true;
	}

	/**
	 * Removes the existing images from root and builds 60 new ones from the atlas region chosen by
	 * value.
	 */
	public void setType(int value) {
		type = value;
		for (int i = 0; i < CONFETTI_COUNT; i++) {
			Actor actor = stars[i];
			if (actor != null) {
				actor.remove();
			}
			if (type == 0) {
				stars[i] = new Image(game.assets.imagesAtlas.findRegion("smallexpstar"));
			}
			if (type == 1) {
				stars[i] = new Image(game.assets.imagesAtlas.findRegion("smallmoneycoin"));
			}
			stars[i].setVisible(false);
			stars[i].setZIndex(1000);
			stars[i].setScale(0.7f, 0.7f);
			root.addActor(stars[i]);
		}
	}

	/**
	 * active becomes false only when every star's action queue is empty.
	 */
	public void checkFinished() {
		boolean allFinished = true;
		for (int i = 0; i < CONFETTI_COUNT; i++) {
			if (stars[i].getActions().size != 0) {
				allFinished = false;
			}
			// A star that has grown and is hidden again counts as finished
			if (stars[i].getScaleX() != 0.025f && !stars[i].isVisible()) {
				done[i] = true;
			}
		}
		if (allFinished == true) {
			active = false;
		}
		// Also runs while no burst has started, so repeated polling keeps the pool hidden.
		if (active == false) {
			hideAll();
		}
	}
}
