package app.game;

public class Deck {
	
	private GameController game;
	public Card[] cards= new Card[52];
	private int[] order= new int[52];
	private int nextIndex;

	public Deck(GameController g) {
		game=g;
		for(int i=0;i<52;i++) {
			cards[i]=new Card(game);
			initCard(i);
		}
		shuffle();
	}
	
	/**
	 * Index layout: 0-12 clubs, 13-25 spades, 26-38 hearts, 39-51 diamonds. Within a suit, r 0-8
	 * is the pip value r+2, and 9-12 are jack to ace. Example: i=14 gives "3_of_spades".
	 */
	private void initCard(int i) {
		char s=0;
		int r=0;
		if(i<13) {
			s=Card.CLUBS;
			r=i-0;
		}
		else if(i<26) {
			s=Card.SPADES;
			r=i-13;
		}
		else if(i<39) {
			s=Card.HEARTS;
			r=i-26;
		}
		else {
			s=Card.DIAMONDS;
			r=i-39;
		}
		String rank="";
		if(r<9) rank+=(r+2);
		else if(r==9) rank+="jack";
		else if(r==10) rank+="queen";
		else if(r==11) rank+="king";
		else if(r==12) rank+="ace";
		rank+="_of_";
		if(s==Card.SPADES) rank+="spades";
		else if(s==Card.HEARTS) rank+="hearts";
		else if(s==Card.DIAMONDS) rank+="diamonds";
		else if(s==Card.CLUBS) rank+="clubs";
		cards[i].setCard(s,r,game.assets.cardsAtlas.findRegion(rank),game.keyInput,game.assets.imagesAtlas.findRegion("white"));
	}
	
	/**
	 * This skips any card currently shown in the game screen's hand or previous hand.
	 * It reshuffles once all 52 positions are used.
	 */
	public Card next() {
		int i=0;
		boolean select=false;
		while(!select) {
			if(nextIndex==52) shuffle();
			i=nextIndex;
			nextIndex++;
			//check for duplicates
			select=true;
			for(int k=0;k<5;k++) {
				if(cards[order[i]]==game.gameScreen.prevHand[k]||cards[order[i]]==game.gameScreen.hand[k]) {
					select=false;
				}
			}
		}
		cards[order[i]].stopAnimations();
		return cards[order[i]];
	}
	
	public void shuffle() {
		boolean shuffling=true;
		boolean addVal=true;
		int val=0;
		int j=0;
		nextIndex=0;
		//53 marks an empty slot; random values are placed in the first empty slot unless already present
		for(int i=0;i<52;i++) {
			order[i]=53;
		}
		while(shuffling) {
			while(addVal) {
				val=(game.seededRng.nextInt(52));
				j=0;
				boolean checkAgain=true;
				while(checkAgain) {
					if(order[j]==53) {
						order[j]=val;
						addVal=false;
						checkAgain=false;
					}
					else if(order[j]==val) {
						checkAgain=false;
					}
					else {
						j++;
					}
				}
			}
			// j is 51 only when the last empty slot was just filled, so order then holds every
			// value 0-51 exactly once.
			if(j==51) shuffling=false;
			addVal=true;
		}
	}

}
