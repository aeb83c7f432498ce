package app.game;

import com.badlogic.gdx.Gdx;

// called every frame, used with a timer, to enable the ambient soundscape
public class SurroundSoundTimer {
	public GameController game;
	float timer, nextDelay;
	int lastIndex;

	/**
	 * First delay is 4.000 to 6.999 seconds.
	 */
	public SurroundSoundTimer(GameController instance) {
		this.game = instance;
		timer = 0.0f;
		nextDelay = 4.0f + game.seededRng.nextInt(3000) / 1000.0f;
		lastIndex = game.seededRng.nextInt(5);
	}

	public void update() {
		timer = timer + Gdx.graphics.getDeltaTime();
		if (timer > nextDelay) {
			// The overshoot past nextDelay is dropped.
			timer = 0.0f;
			boolean picked = false;
			nextDelay = 4.0f + game.seededRng.nextInt(3000) / 1000.0f;
			// Volume 0.150 to 0.274, pan −1.0 to 0.999.
			float volume = 0.150f + game.seededRng.nextInt(125) / 1000.0f;
			float pan = (game.seededRng.nextInt(2000) - 1000) / 1000.0f;
			int roll = 0;
			// never play the same sound twice in a row
			while (!picked) {
				roll = game.seededRng.nextInt(5);
				if (lastIndex != roll) {
					picked = true;
				}
			}
			lastIndex = roll;
			// Names run surround0 to surround4.
			String name = "surround" + lastIndex;
			game.assets.playSound(name, volume, pan);
		}
	}
}
