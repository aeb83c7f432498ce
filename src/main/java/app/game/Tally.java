package app.game;

public class Tally
{
	public int value, count, total;
	public String  text;
	/**
	 * dirty is set only by setValue and cleared by reset. Neither the constructor nor reset
	 * touches text.
	 */
	public boolean dirty;

	
	public Tally()
	{
		this.value = 0;
		this.dirty = false;
		this.count = 0;
		this.total = 0;
	}


	public void reset()
	{
		this.value = 0;
		this.dirty = false;
		this.count = 0;
		this.total = 0;
	}

	
	public void setValue(int value)
	{
		this.dirty = true;
		this.value = value;
	}
}
