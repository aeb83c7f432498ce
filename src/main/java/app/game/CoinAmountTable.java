/*
 * Fills a ten-entry array of coin amounts from a fixed tier chosen by the controller's gameIndex.
 * The constructor allocates the array, keeps the controller, creates a VideoPokerGame and loads
 * the amounts once. A later change to gameIndex takes effect only when loadAmounts is called
 * again. Within every tier the ten amounts rise from index 0 to 9.
 */
package app.game;

/**
 * Ten amounts per tier, with the tier chosen by game.gameIndex.
 */
public class CoinAmountTable
{
	private GameController game;
	/**
	 * loadAmounts rewrites this array in place, so any holder of the reference sees the new tier
	 * after a reload.
	 */
	public long[] amounts;
	public VideoPokerGame poker;
	public int selected;
	
	
	public CoinAmountTable(GameController game)
	{
		this.amounts = new long[10];
		this.game = game;
		this.poker = new VideoPokerGame(game);
		
		// Must come after the array is allocated, because loadAmounts writes straight into
		// amounts.
		loadAmounts();
	}
	
	
	public void loadAmounts()
	{
		// Values of 10 and above share the top tier. A negative gameIndex hits the default case
		// and leaves the previous amounts unchanged.
		int level = Math.min(game.gameIndex, 11);

		// For example, gameIndex 5 gives level 5 and the 250 to 250000 tier, while gameIndex 15 is
		// clamped to 11 and gets the 5000 to 950000 tier.
		switch (level)
		{
			case 0:
			case 1:
			{
				amounts[0] = 1;
				amounts[1] = 5;
				amounts[2] = 10;
				amounts[3] = 25;
				amounts[4] = 50;
				amounts[5] = 75;
				amounts[6] = 100;
				amounts[7] = 250;
				amounts[8] = 500;
				amounts[9] = 1000;
			}
			break;
			
			case 2:
			{
				amounts[0] = 50;
				amounts[1] = 250;
				amounts[2] = 500;
				amounts[3] = 1000;
				amounts[4] = 2500;
				amounts[5] = 3750;
				amounts[6] = 5000;
				amounts[7] = 10000;
				amounts[8] = 25000;
				amounts[9] = 50000;
			}
			break;
			
			case 3:
			{
				amounts[0] = 100;
				amounts[1] = 500;
				amounts[2] = 1000;
				amounts[3] = 2500;
				amounts[4] = 5000;
				amounts[5] = 7500;
				amounts[6] = 10000;
				amounts[7] = 25000;
				amounts[8] = 50000;
				amounts[9] = 100000;
			}
			break;
			
			case 4:
			case 5:
			{
				amounts[0] = 250;
				amounts[1] = 1000;
				amounts[2] = 2500;
				amounts[3] = 5000;
				amounts[4] = 10000;
				amounts[5] = 15000;
				amounts[6] = 20000;
				amounts[7] = 50000;
				amounts[8] = 100000;
				amounts[9] = 250000;
			}
			break;
			
			case 6:
			case 7:
			{
				amounts[0] = 500;
				amounts[1] = 2500;
				amounts[2] = 5000;
				amounts[3] = 10000;
				amounts[4] = 25000;
				amounts[5] = 37500;
				amounts[6] = 50000;
				amounts[7] = 100000;
				amounts[8] = 250000;
				amounts[9] = 500000;
			}
			break;
			
			case 8:
			case 9:
			{
				amounts[0] = 1000;
				amounts[1] = 5000;
				amounts[2] = 10000;
				amounts[3] = 25000;
				amounts[4] = 50000;
				amounts[5] = 75000;
				amounts[6] = 100000;
				amounts[7] = 250000;
				amounts[8] = 500000;
				amounts[9] = 750000;
			}
			break;
			
			case 10:
			case 11:
			{
				amounts[0] = 5000;
				amounts[1] = 10000;
				amounts[2] = 25000;
				amounts[3] = 50000;
				amounts[4] = 75000;
				amounts[5] = 100000;
				amounts[6] = 250000;
				amounts[7] = 500000;
				amounts[8] = 750000;
				amounts[9] = 950000;
			}
			break;
			
			default: break;
		}

	}

}
