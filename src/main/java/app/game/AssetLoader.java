package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Queues ten texture atlases and 25 sounds into one AssetManager, then copies them into the public
 * atlas fields and a title-keyed sound table once loading finishes. Callers set game, call
 * queueAssets, then call update each frame until it returns 1.1f; only after that are the atlas
 * fields and the sound methods usable. The play, loop and stop helpers all resolve a title through
 * getSound.
 */
public class AssetLoader {

	/**
	 * Created in queueAssets, so update, dispose and getSound throw a NullPointerException if they
	 * run before it.
	 */
	public AssetManager assets;
	/**
	 * Must be set before queueAssets, since virtualWidth picks the resolution folder; for example
	 * a virtualWidth of 480 gives "data/images/480/pack".
	 */
	public GameController game;

	/**
	 * The size 25 is also written into getSound's and stopAll's loops and matches loadSounds'
	 * indices 0 to 24, so adding a sound means changing all of them and queueSounds.
	 */
	private SoundEntry sounds[] = new SoundEntry[25];
	public boolean loaded = false;

	/**
	 * Whenever assets.update() is true, loadAtlases runs again and 1.1f is returned, so the atlas
	 * fields and the sounds table are rebuilt on every such call.
	 */
	public float update() {
		// getProgress lies between 0 and 1, so the value 1.1f is above any progress value and lets
		// a caller tell completion apart from progress.
		if (assets.update()) {
			loadAtlases();
			return 1.1f;
		}
		return assets.getProgress();

	}

	public void dispose() {
		assets.dispose();
	}
	
	/**
	 * Linear search that returns the first entry with this title. It returns null if the title is
	 * unknown or loadSounds has not run yet, and also when the matching entry's sound is null.
	 */
	public Sound getSound(String title) {
		// The found flag stops the scan at the first title match, so with duplicate titles the
		// lower slot wins; null slots are skipped.
		boolean found = false;
		Sound res = null;
		int i = 0;
		while(i < 25 && !found) {
			if(sounds[i]!=null && sounds[i].title.equals(title)) {
				if(sounds[i].sound!=null) res = sounds[i].sound;
				found = true;
			}
			i++;
		}
		return res;
	}

	public void queueAssets() {
		// The manager is created here, which is why queueAssets has to come before every other
		// call that touches assets.
		assets = new AssetManager();
		
		// load textures, atlases and fonts in the designated resolution
		final TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		param.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		param.magFilter = Texture.TextureFilter.Linear;
		param.genMipMaps = true;
		// The images and cards atlas files are named pack with no extension, unlike the font
		// atlases, which end in pack.atlas.
		assets.load("data/images/" + game.virtualWidth + "/pack", TextureAtlas.class);
		
		assets.load("data/buttonfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.load("data/gamefont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.load("data/moneyfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.load("data/expfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.load("data/smallfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.load("data/betfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.load("data/levelfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.load("data/starlevelfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.load("data/cards/" + game.virtualWidth + "/pack", TextureAtlas.class);

		// load sounds
		queueSounds();
	}

	/**
	 * AssetManager.get throws if the asset is not fully loaded, so this must only run after
	 * assets.update() has reported completion.
	 */
	private void loadAtlases() {
		// Each path here must match the one given to assets.load in queueAssets character for
		// character, including the virtualWidth segment and the extension.
		imagesAtlas = assets.get("data/images/" + game.virtualWidth + "/pack", TextureAtlas.class);
		cardsAtlas = assets.get("data/cards/" + game.virtualWidth + "/pack", TextureAtlas.class);
		buttonFontAtlas = assets.get("data/buttonfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		gameFontAtlas = assets.get("data/gamefont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		moneyFontAtlas = assets.get("data/moneyfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		expFontAtlas = assets.get("data/expfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		betFontAtlas = assets.get("data/betfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		levelFontAtlas = assets.get("data/levelfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		starLevelFontAtlas = assets.get("data/starlevelfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		smallFontAtlas = assets.get("data/smallfont/" + game.virtualWidth + "/pack.atlas", TextureAtlas.class);
		// Sounds are fetched after every atlas, so getSound returns null for every title until the
		// first completed update.
		loadSounds();
	}

	/**
	 * Each slot pairs a title with data/sounds/<title>.mp3, and that title is the lookup key, e.g.
	 * playSound("spin") finds slot 16. Calling this before loading completes makes assets.get
	 * throw.
	 */
	public void loadSounds() {
		sounds[0] = new SoundEntry();
		sounds[0].title = "backtogame";
		sounds[0].sound = assets.get("data/sounds/backtogame.mp3", Sound.class);
		sounds[1] = new SoundEntry();
		sounds[1].title = "betupdown";
		sounds[1].sound = assets.get("data/sounds/betupdown.mp3", Sound.class);
		sounds[2] = new SoundEntry();
		sounds[2].title = "bigcoinwin";
		sounds[2].sound = assets.get("data/sounds/bigcoinwin.mp3", Sound.class);
		sounds[3] = new SoundEntry();
		sounds[3].title = "bigwin";
		sounds[3].sound = assets.get("data/sounds/bigwin.mp3", Sound.class);
		sounds[4] = new SoundEntry();
		sounds[4].title = "buycoins";
		sounds[4].sound = assets.get("data/sounds/buycoins.mp3", Sound.class);
		sounds[5] = new SoundEntry();
		sounds[5].title = "coinwin";
		sounds[5].sound = assets.get("data/sounds/coinwin.mp3", Sound.class);
		sounds[6] = new SoundEntry();
		sounds[6].title = "experience";
		sounds[6].sound = assets.get("data/sounds/experience.mp3", Sound.class);
		sounds[7] = new SoundEntry();
		sounds[7].title = "freebonus";
		sounds[7].sound = assets.get("data/sounds/freebonus.mp3", Sound.class);
		sounds[8] = new SoundEntry();
		sounds[8].title = "hold";
		sounds[8].sound = assets.get("data/sounds/hold.mp3", Sound.class);
		sounds[9] = new SoundEntry();
		sounds[9].title = "levelup";
		sounds[9].sound = assets.get("data/sounds/levelup.mp3", Sound.class);
		sounds[10] = new SoundEntry();
		sounds[10].title = "linematch";
		sounds[10].sound = assets.get("data/sounds/linematch.mp3", Sound.class);
		sounds[11] = new SoundEntry();
		sounds[11].title = "menuupdown";
		sounds[11].sound = assets.get("data/sounds/menuupdown.mp3", Sound.class);
		sounds[12] = new SoundEntry();
		sounds[12].title = "newgame";
		sounds[12].sound = assets.get("data/sounds/newgame.mp3", Sound.class);
		sounds[13] = new SoundEntry();
		sounds[13].title = "noprice";
		sounds[13].sound = assets.get("data/sounds/noprice.mp3", Sound.class);
		sounds[14] = new SoundEntry();
		sounds[14].title = "notenough";
		sounds[14].sound = assets.get("data/sounds/notenough.mp3", Sound.class);
		sounds[15] = new SoundEntry();
		sounds[15].title = "sounds";
		sounds[15].sound = assets.get("data/sounds/sounds.mp3", Sound.class);
		sounds[16] = new SoundEntry();
		sounds[16].title = "spin";
		sounds[16].sound = assets.get("data/sounds/spin.mp3", Sound.class);
		sounds[17] = new SoundEntry();
		sounds[17].title = "surround0";
		sounds[17].sound = assets.get("data/sounds/surround0.mp3", Sound.class);
		sounds[18] = new SoundEntry();
		sounds[18].title = "surround1";
		sounds[18].sound = assets.get("data/sounds/surround1.mp3", Sound.class);
		sounds[19] = new SoundEntry();
		sounds[19].title = "surround2";
		sounds[19].sound = assets.get("data/sounds/surround2.mp3", Sound.class);
		sounds[20] = new SoundEntry();
		sounds[20].title = "surround3";
		sounds[20].sound = assets.get("data/sounds/surround3.mp3", Sound.class);
		sounds[21] = new SoundEntry();
		sounds[21].title = "surround4";
		sounds[21].sound = assets.get("data/sounds/surround4.mp3", Sound.class);
		sounds[22] = new SoundEntry();
		sounds[22].title = "togame";
		sounds[22].sound = assets.get("data/sounds/togame.mp3", Sound.class);
		sounds[23] = new SoundEntry();
		sounds[23].title = "wheel";
		sounds[23].sound = assets.get("data/sounds/wheel.mp3", Sound.class);
		sounds[24] = new SoundEntry();
		sounds[24].title = "winner";
		sounds[24].sound = assets.get("data/sounds/winner.mp3", Sound.class);
	}

	/**
	 * Every path queued here must also be fetched in loadSounds, or that sound can never be
	 * reached by title; a path fetched there but not queued here makes assets.get throw.
	 */
	public void queueSounds() {
		assets.load("data/sounds/backtogame.mp3", Sound.class);
		assets.load("data/sounds/betupdown.mp3", Sound.class);
		assets.load("data/sounds/bigcoinwin.mp3", Sound.class);
		assets.load("data/sounds/bigwin.mp3", Sound.class);
		assets.load("data/sounds/buycoins.mp3", Sound.class);
		assets.load("data/sounds/coinwin.mp3", Sound.class);
		assets.load("data/sounds/experience.mp3", Sound.class);
		assets.load("data/sounds/freebonus.mp3", Sound.class);
		assets.load("data/sounds/hold.mp3", Sound.class);
		assets.load("data/sounds/levelup.mp3", Sound.class);
		assets.load("data/sounds/linematch.mp3", Sound.class);
		assets.load("data/sounds/menuupdown.mp3", Sound.class);
		assets.load("data/sounds/newgame.mp3", Sound.class);
		assets.load("data/sounds/noprice.mp3", Sound.class);
		assets.load("data/sounds/notenough.mp3", Sound.class);
		assets.load("data/sounds/sounds.mp3", Sound.class);
		assets.load("data/sounds/spin.mp3", Sound.class);
		assets.load("data/sounds/surround0.mp3", Sound.class);
		assets.load("data/sounds/surround1.mp3", Sound.class);
		assets.load("data/sounds/surround2.mp3", Sound.class);
		assets.load("data/sounds/surround3.mp3", Sound.class);
		assets.load("data/sounds/surround4.mp3", Sound.class);
		assets.load("data/sounds/togame.mp3", Sound.class);
		assets.load("data/sounds/wheel.mp3", Sound.class);
		assets.load("data/sounds/winner.mp3", Sound.class);
	}

	// logo
	public Texture splashTexture, splashBarTexture;

	/**
	 * These two textures load synchronously outside the AssetManager, so they can be drawn while
	 * the queued assets are still loading; assets.dispose() does not release them.
	 */
	public void loadSplash() {
		splashTexture = new Texture(Gdx.files.internal("data/splash.png"));
		splashBarTexture = new Texture(Gdx.files.internal("data/splashbar.png"));
	}

	// gfx
	public TextureAtlas imagesAtlas, buttonFontAtlas, gameFontAtlas, moneyFontAtlas,
			expFontAtlas, levelFontAtlas, smallFontAtlas, starLevelFontAtlas, betFontAtlas, cardsAtlas;
	
	public void loopSound(String title) {
		// When game.soundEnabled is false nothing plays, and an unknown title is ignored silently.
		if(game.soundEnabled) {
			Sound sound = getSound(title);
			// A looped sound keeps playing at full volume until stopSound or stopAll stops it.
			if(sound!=null) sound.loop(1.0f);
		}
	}
	
	public void playSound(String title) {
		if(game.soundEnabled) {
			Sound sound = getSound(title);
			if(sound!=null) sound.play(1.0f);
		}
	}
	
	/**
	 * Returns 0 when sound is disabled or the title is unknown. Otherwise the id from
	 * sound.play(volume) is passed straight to sound.setPan with the pan and volume.
	 */
	public long playSound(String title, float volume, float pan) {
		long id = 0;
		if(game.soundEnabled) {
			Sound sound = getSound(title);
			if(sound!=null) {
				id = sound.play(volume);
				// The pan is applied only to the instance just started, because setPan takes that
				// instance's id; libgdx pans run from -1 (left) to 1 (right).
				sound.setPan(id, pan, volume);
			}
		}
		return id;
	}
	
	public void stopAll() {
		// Unlike stopSound, this ignores game.soundEnabled, so it still stops loops that were
		// started before sound was switched off.
		for(int i = 0; i < 25; i++) {
			if(sounds[i]!=null && sounds[i].sound!=null) sounds[i].sound.stop();
		}
	}
	
	public void stopSound(String title) {
		// With sound disabled this does nothing, so a loop started while sound was enabled keeps
		// running; stopAll is the call that still reaches it.
		if(game.soundEnabled) {
			Sound sound = getSound(title);
			if(sound!=null) sound.stop();
		}
	}
	
}
