/*
 * Pairs a title string with a libGDX Sound, set and read as plain fields.
 */
package app.game;

import com.badlogic.gdx.audio.Sound;

/**
 * Holder whose fields are only reachable inside app.game.
 */
public class SoundEntry {
  String title;
  Sound sound;
}
