package app.game;

import R.h_2;
import S.d_2;
import T.p_2;
import V.b_2;
import b0.l_2;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AssetLoader {

	public d_2 assets;
	public GameController settings;

	private SoundEntry sounds[] = new SoundEntry[25];
	public boolean loaded = false;

	/**
	 * Whenever assets.f0() is true, loadAtlases runs again and 1.1f is returned, so the atlas
	 * fields and the sounds table are rebuilt on every such call.
	 */
	public float update() {
		if (assets.f0()) {
			loadAtlases();
			return 1.1f;
		}
		return assets.Q();

	}

	public void dispose() {
		assets.dispose();
	}
	
	/**
	 * Linear search that returns the first entry with this title. It returns null if the title is
	 * unknown or loadSounds has not run yet, and also when the matching entry's cardSlot is null.
	 */
	public b_2 getSound(String title) {
		boolean found = false;
		b_2 res = null;
		int i = 0;
		while(i < 25 && !found) {
			if(sounds[i]!=null && sounds[i].title.equals(title)) {
				if(sounds[i].cardSlot!=null) res = sounds[i].cardSlot;
				found = true;
			}
			i++;
		}
		return res;
	}

	/**
	 * Creates a new assets instance, so this must run before update or dispose. Calling it again
	 * replaces the previous instance without disposing it.
	 */
	public void queueAssets() {
		assets = new d_2();
		
		// load textures, atlases and fonts in the designated resolution
		final p_2.b_2 param = new p_2.b_2();
		param.f = l_2.b_2.MipMapLinearNearest;
		param.g = l_2.b_2.Linear;
		param.c = true;
		// The path segment comes from settings.virtualWidth, so settings must be set before this
		// call and keep the same virtualWidth until loadAtlases. Images and cards use "pack",
		// while fonts use "pack.atlas".
		assets.X("data/images/" + settings.virtualWidth + "/pack", TextureAtlas.class);
		
		assets.X("data/buttonfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.X("data/gamefont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.X("data/moneyfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.X("data/expfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.X("data/smallfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.X("data/betfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.X("data/levelfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.X("data/starlevelfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		assets.X("data/cards/" + settings.virtualWidth + "/pack", TextureAtlas.class);

		// load sounds
		queueSounds();
	}

	private void loadAtlases() {
		// Each path here must match the one given to assets.X in queueAssets character for
		// character, including the virtualWidth segment and the extension.
		imagesAtlas = assets.J("data/images/" + settings.virtualWidth + "/pack", TextureAtlas.class);
		cardsAtlas = assets.J("data/cards/" + settings.virtualWidth + "/pack", TextureAtlas.class);
		buttonFontAtlas = assets.J("data/buttonfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		gameFontAtlas = assets.J("data/gamefont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		moneyFontAtlas = assets.J("data/moneyfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		expFontAtlas = assets.J("data/expfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		betFontAtlas = assets.J("data/betfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		levelFontAtlas = assets.J("data/levelfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		starLevelFontAtlas = assets.J("data/starlevelfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		smallFontAtlas = assets.J("data/smallfont/" + settings.virtualWidth + "/pack.atlas", TextureAtlas.class);
		loadSounds();
	}

	/**
	 * Fills every index from 0 to 24, matching the array size of 25 that getSound and stopAll also
	 * loop over. A new sound needs a larger array, new loop bounds and a matching path in
	 * queueSounds.
	 */
	public void loadSounds() {
		sounds[0] = new SoundEntry();
		sounds[0].title = "backtogame";
		sounds[0].cardSlot = assets.J("data/sounds/backtogame.mp3", b_2.class);
		sounds[1] = new SoundEntry();
		sounds[1].title = "betupdown";
		sounds[1].cardSlot = assets.J("data/sounds/betupdown.mp3", b_2.class);
		sounds[2] = new SoundEntry();
		sounds[2].title = "bigcoinwin";
		sounds[2].cardSlot = assets.J("data/sounds/bigcoinwin.mp3", b_2.class);
		sounds[3] = new SoundEntry();
		sounds[3].title = "bigwin";
		sounds[3].cardSlot = assets.J("data/sounds/bigwin.mp3", b_2.class);
		sounds[4] = new SoundEntry();
		sounds[4].title = "buycoins";
		sounds[4].cardSlot = assets.J("data/sounds/buycoins.mp3", b_2.class);
		sounds[5] = new SoundEntry();
		sounds[5].title = "coinwin";
		sounds[5].cardSlot = assets.J("data/sounds/coinwin.mp3", b_2.class);
		sounds[6] = new SoundEntry();
		sounds[6].title = "experience";
		sounds[6].cardSlot = assets.J("data/sounds/experience.mp3", b_2.class);
		sounds[7] = new SoundEntry();
		sounds[7].title = "freebonus";
		sounds[7].cardSlot = assets.J("data/sounds/freebonus.mp3", b_2.class);
		sounds[8] = new SoundEntry();
		sounds[8].title = "hold";
		sounds[8].cardSlot = assets.J("data/sounds/hold.mp3", b_2.class);
		sounds[9] = new SoundEntry();
		sounds[9].title = "levelup";
		sounds[9].cardSlot = assets.J("data/sounds/levelup.mp3", b_2.class);
		sounds[10] = new SoundEntry();
		sounds[10].title = "linematch";
		sounds[10].cardSlot = assets.J("data/sounds/linematch.mp3", b_2.class);
		sounds[11] = new SoundEntry();
		sounds[11].title = "menuupdown";
		sounds[11].cardSlot = assets.J("data/sounds/menuupdown.mp3", b_2.class);
		sounds[12] = new SoundEntry();
		sounds[12].title = "newgame";
		sounds[12].cardSlot = assets.J("data/sounds/newgame.mp3", b_2.class);
		sounds[13] = new SoundEntry();
		sounds[13].title = "noprice";
		sounds[13].cardSlot = assets.J("data/sounds/noprice.mp3", b_2.class);
		sounds[14] = new SoundEntry();
		sounds[14].title = "notenough";
		sounds[14].cardSlot = assets.J("data/sounds/notenough.mp3", b_2.class);
		sounds[15] = new SoundEntry();
		sounds[15].title = "sounds";
		sounds[15].cardSlot = assets.J("data/sounds/sounds.mp3", b_2.class);
		sounds[16] = new SoundEntry();
		sounds[16].title = "spin";
		sounds[16].cardSlot = assets.J("data/sounds/spin.mp3", b_2.class);
		sounds[17] = new SoundEntry();
		sounds[17].title = "surround0";
		sounds[17].cardSlot = assets.J("data/sounds/surround0.mp3", b_2.class);
		sounds[18] = new SoundEntry();
		sounds[18].title = "surround1";
		sounds[18].cardSlot = assets.J("data/sounds/surround1.mp3", b_2.class);
		sounds[19] = new SoundEntry();
		sounds[19].title = "surround2";
		sounds[19].cardSlot = assets.J("data/sounds/surround2.mp3", b_2.class);
		sounds[20] = new SoundEntry();
		sounds[20].title = "surround3";
		sounds[20].cardSlot = assets.J("data/sounds/surround3.mp3", b_2.class);
		sounds[21] = new SoundEntry();
		sounds[21].title = "surround4";
		sounds[21].cardSlot = assets.J("data/sounds/surround4.mp3", b_2.class);
		sounds[22] = new SoundEntry();
		sounds[22].title = "togame";
		sounds[22].cardSlot = assets.J("data/sounds/togame.mp3", b_2.class);
		sounds[23] = new SoundEntry();
		sounds[23].title = "wheel";
		sounds[23].cardSlot = assets.J("data/sounds/wheel.mp3", b_2.class);
		sounds[24] = new SoundEntry();
		sounds[24].title = "winner";
		sounds[24].cardSlot = assets.J("data/sounds/winner.mp3", b_2.class);
	}

	/**
	 * Must list the same paths as loadSounds. Only paths queued here are later looked up by title.
	 */
	public void queueSounds() {
		assets.X("data/sounds/backtogame.mp3", b_2.class);
		assets.X("data/sounds/betupdown.mp3", b_2.class);
		assets.X("data/sounds/bigcoinwin.mp3", b_2.class);
		assets.X("data/sounds/bigwin.mp3", b_2.class);
		assets.X("data/sounds/buycoins.mp3", b_2.class);
		assets.X("data/sounds/coinwin.mp3", b_2.class);
		assets.X("data/sounds/experience.mp3", b_2.class);
		assets.X("data/sounds/freebonus.mp3", b_2.class);
		assets.X("data/sounds/hold.mp3", b_2.class);
		assets.X("data/sounds/levelup.mp3", b_2.class);
		assets.X("data/sounds/linematch.mp3", b_2.class);
		assets.X("data/sounds/menuupdown.mp3", b_2.class);
		assets.X("data/sounds/newgame.mp3", b_2.class);
		assets.X("data/sounds/noprice.mp3", b_2.class);
		assets.X("data/sounds/notenough.mp3", b_2.class);
		assets.X("data/sounds/sounds.mp3", b_2.class);
		assets.X("data/sounds/spin.mp3", b_2.class);
		assets.X("data/sounds/surround0.mp3", b_2.class);
		assets.X("data/sounds/surround1.mp3", b_2.class);
		assets.X("data/sounds/surround2.mp3", b_2.class);
		assets.X("data/sounds/surround3.mp3", b_2.class);
		assets.X("data/sounds/surround4.mp3", b_2.class);
		assets.X("data/sounds/togame.mp3", b_2.class);
		assets.X("data/sounds/wheel.mp3", b_2.class);
		assets.X("data/sounds/winner.mp3", b_2.class);
	}

	// logo
	public l_2 splashTexture, splashBarTexture;

	/**
	 * Reads both files directly instead of through assets, so the splash can be used before
	 * queueAssets or update has run.
	 */
	public void loadSplash() {
		splashTexture = new l_2(h_2.e.b("data/splash.png"));
		splashBarTexture = new l_2(h_2.e.b("data/splashbar.png"));
	}

	// gfx
	public TextureAtlas imagesAtlas, buttonFontAtlas, gameFontAtlas, moneyFontAtlas,
			expFontAtlas, levelFontAtlas, smallFontAtlas, starLevelFontAtlas, betFontAtlas, cardsAtlas;
	
	public void resumeSound(String title) {
		if(settings.soundEnabled) {
			b_2 sound = getSound(title);
			if(sound!=null) sound.A(1.0f);
		}
	}
	
	public void pauseSound(String title) {
		if(settings.soundEnabled) {
			b_2 sound = getSound(title);
			if(sound!=null) sound.l(1.0f);
		}
	}
	
	/**
	 * Returns 0 when sound is disabled or the title is unknown. Otherwise the value from
	 * sound.l(pan) is passed straight to sound.m with the volume and pan.
	 */
	public long playSound(String title, float pan, float volume) {
		long res = 0;
		if(settings.soundEnabled) {
			b_2 sound = getSound(title);
			if(sound!=null) {
				res = sound.l(pan);
				sound.m(res, volume, pan);
			}
		}
		return res;
	}
	
	/**
	 * Unlike the other sound methods, this ignores soundEnabled and acts on every loaded entry
	 * whatever the setting.
	 */
	public void stopAll() {
		for(int i = 0; i < 25; i++) {
			if(sounds[i]!=null && sounds[i].cardSlot!=null) sounds[i].cardSlot.c();
		}
	}
	
	public void stopSound(String title) {
		if(settings.soundEnabled) {
			b_2 sound = getSound(title);
			if(sound!=null) sound.c();
		}
	}
	
}
