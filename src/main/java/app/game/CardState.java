/*
 * Keeps only a card's suit and rank, copied from a Card.
 */
package app.game;

public class CardState {
	public char suit=Card.NONE;
	public int rank=0;
	
	public void copyFrom(Card card) {
		suit=card.suit;
		rank=card.rank;
	}
}
