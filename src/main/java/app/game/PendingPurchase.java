package app.game;

import audio.Sound;

/**
 * Holder whose fields are only reachable inside app.game.
 */
public class PendingPurchase {
  String title;
  Sound cardSlot;
}
