package app.game;

public class Tally
{
	public int value, column, row;
	public String  text;
	/**
	 * enabled is set only by setValue and cleared by reset. Neither the constructor nor reset
	 * touches text.
	 */
	public boolean enabled;

	
	public Tally()
	{
		this.value = 0;
		this.enabled = false;
		this.column = 0;
		this.row = 0;
	}


	public void reset()
	{
		this.value = 0;
		this.enabled = false;
		this.column = 0;
		this.row = 0;
	}

	
	public void setValue(int value)
	{
		this.enabled = true;
		this.value = value;
	}
}
