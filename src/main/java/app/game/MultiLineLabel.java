package app.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Splits text into up to five NumberLabel lines. A '|' forces a break, and any line that renders
 * wider than maxWidth is re-wrapped at a space.
 */
public class MultiLineLabel
{
	private static final int MAX_LINES = 5;

	private int maxWidth;
	private int breakIndex[] = new int[MAX_LINES];
	private NumberLabel[] labels = new NumberLabel[MAX_LINES];
	private String[] lines = new String[MAX_LINES];
	public float lineSpacing;
	
	public MultiLineLabel(String text, TextureAtlas font, Group root, int maxWidth)
	{
		this.maxWidth = maxWidth;
		this.layoutText(text, font, root);
		
		// Set after the first layout. Only setY reads it, so the constructor's layout is not
		// affected.
		this.lineSpacing = 1.1f;
	}


	private void layoutText(String text, TextureAtlas font, Group root)
	{
		String s0;
		int width;
		
		//---Get Total Length-----------------------------------------------------//
		int totalLen = text.length();
		
		//---Start Every Line With The Default Break Width---//
		for (int i = 0; i < MAX_LINES; i++)
		{
			// Every line first tries an end index 127 characters past its start. A smaller value
			// is stored only after that line's label measures wider than maxWidth.
			breakIndex[i] = 127;
		}
		
		
		//---FIRST Time Through New Break Line Loop-------------------//
		boolean doLineBreakSearch = true;
		
		//---Search String For Insert New Line Character----//
		//---Check For Autobreaks Because Line Too Wide----//
		while (doLineBreakSearch == true)
		{
			// Each pass re-splits the whole text from index 0 using the current breakIndex values.
			int lineStartIndex = 0;
			int lineEndIndex = 0;
			// Once the rest of the text fits on one line, every later line is filled with a single
			// space.
			boolean lineSet = false;
			
			for (int i = 0; i < MAX_LINES; i++)
			{
				//---If Previous Line HAS NOT Wrapped Around Then Check For New Line Character---//
				if (text.startsWith("|", lineStartIndex))
				{
					//---Insert New Line Character Found So Start New Line With Next Line Index---//
					lineStartIndex++;
				}
				
				//---If Current Line And Previous Line DID NOT Wrap Around Then Process Next Line---//
				if (lineSet == false)
				{
					// The end index is inclusive. For example, a start of 0 and a breakIndex of
					// 127 give an end of 127, so the line holds 128 characters.
					lineEndIndex = lineStartIndex + breakIndex[i];
					
					// This branch runs only when the tentative end falls before the last character
					// of the text.
					if ( (lineEndIndex <= totalLen-1) && (lineEndIndex != totalLen-1) )
					{
						s0 = "";
						for (int k = 0; k < (lineEndIndex+1) - lineStartIndex; k++)
						{
							s0 += text.charAt(lineStartIndex+k);
						}
						
						// A '|' inside the window takes priority over wrapping at a space.
						if (s0.contains("|"))
						{
							int newLineIndex = lineStartIndex;
							
							//---Process Every Character In Current Line---//
							while (text.charAt(newLineIndex) != '|')
							{
								newLineIndex++;
							}
							
							//---Set Line End Index Just Before New Line Character---//
							lineEndIndex = newLineIndex - 1;
						}
					
						else
						{
							//---NO New Line Character Just Too Wide So Search Back For Space Character---//
							int i0 = lineEndIndex;
							//---Process Every Character In Current Line---//
							while ( (text.charAt(i0) != ' ') && (i0 != lineStartIndex))
							{
								// Walks back to the nearest space at or before the tentative end.
								// If there is none, it stops at the line's start.
								i0--;
							}
							
							//---Currently At Space Character---//
							if ( (i0 != lineStartIndex) && (text.charAt(i0) == ' ') ) i0--;
							
							//---Set A New End Index For Current Line---//
							lineEndIndex = i0;
						}
					}
					
					
					else
					{
						//---SPECIAL CASE: End Of Line Extends Beyond Last Character---//
						s0 = "";
						for (int k = 0; k < totalLen - lineStartIndex; k++)
						{
							s0 += text.charAt(lineStartIndex+k);
						}
						
						if (s0.contains("|"))
						{
							int newLineIndex = lineStartIndex;
							
							//---Process Every Character In Current Line---//
							while (text.charAt(newLineIndex) != '|')
							{
								newLineIndex++;
							}
							
							//---Set Line End Index Just Before New Line Character---//
							lineEndIndex = newLineIndex - 1;
							
							//---Keep Processing Following Lines---//
							lineSet = false;
						}
						
						else
						{
							//---Rest Of Text Fits So Set Current Line---//
							lineEndIndex = totalLen-1;
							// Everything that remains fits, so the remaining lines become blanks.
							lineSet = true;
						}
					}

					s0 = "";
					for (int k = 0; k < (lineEndIndex+1) - lineStartIndex; k++)
					{
						s0 += text.charAt(lineStartIndex+k);
					}
					
					// An empty slice is stored as " " so that every line is non-empty.
					// getLineCount counts only lines longer than one character.
					if (s0.length() == 0) s0 = " ";
					
					//---Line is OK So Just Add It!---//
					lines[i] = "";
					lines[i] = s0;
					
					// The next line starts one character past this line's end, or two if that
					// character is a space. For example, an end of 9 with a space at 10 gives a
					// start of 11. A '|' found at the new start is skipped at the top of the loop.
					lineStartIndex = lineEndIndex;
					
					if (lineStartIndex < totalLen-1)
					{
						if (text.charAt(lineStartIndex+1) == ' ')
						{
							//---If Last Character in Line Is A Space Then Set New Line After Space---//
							lineStartIndex = lineEndIndex + 2;
						}
						
						else
						{
							lineStartIndex = lineEndIndex + 1;
						}
					}

				}
				else
				{
					lines[i] = " ";
				}
			}
			
			
			//---Stop Search Unless A Line Is Too Wide---//
			doLineBreakSearch = false;
			
			//---Check EACH Line---//
			for (int i = 0; i < MAX_LINES; i++)
			{
				//---If Label Does NOT Exist Then Make It!--//
				if (labels[i] == null)
				{
					// Labels are created on the first layout and reused by later setText calls.
					// All of them stay hidden until setVisible is called.
					labels[i] = new NumberLabel(lines[i], font, root);
				}
				
				else
				{
					//---Just Update Label With New Line Text---//
					labels[i].setText(lines[i], font, root);
				}
				
				labels[i].setVisible(false);
				
				//---Only Need To Check ONCE For Out Of Bounds Line---//
				if ( (doLineBreakSearch == false) && (labels[i].getWidth() > maxWidth) )
				{
					// Only the first too-wide line in each pass is narrowed. Its new break is the
					// index of its last space, so "ab cd ef" gives 5. Passes repeat until no label
					// exceeds maxWidth.
					width = lines[i].length()-1;
					
					while ( (lines[i].charAt(width) != ' ') && (width != 0) )
					{
						width--;
					}
					
					//---Store New Width Break Point For Current Out Of Bounds Line---//
					breakIndex[i] = width;
					
					//---Keep Looking---//
					doLineBreakSearch = true;
				}
				
			}
			
		}
		
		
		
	}
	
	/**
	 * Returns label 0's Y plus its height, minus the Y of the last line longer than one character.
	 */
	public int getHeight()
	{
		int top = 0;
		int bottom = 0;
		
		if (labels[0] != null) 
		{
			// Moves every line by re-applying setY with label 0's Y value before measuring.
			setY(labels[0].getY());
			top = (int)(labels[0].getY() + labels[0].getHeight());
		}
	
		for (int i = 0; i < MAX_LINES; i++)
		{
			if (lines[i] != null)
			{
				if (lines[i].length() > 1)
				{
					if (labels[i] != null)
					{
						bottom = (int)(labels[i].getY());
					}
				}
			}

		}
		
		return (top-bottom);
	}
	

	public int getLineHeight()
	{
		int temp = 0;
		
		// Takes the height of the first label only.
		if (labels[0] != null) temp = (int)labels[0].getHeight();
		
		return temp;
	}
	
	
	public int getMaxWidth()
	{
		int width = 0;
		
		for (int i = 0; i < MAX_LINES; i++)
		{
			if (width < labels[i].getWidth())
			{
				width = (int)(labels[i].getWidth());
			}
		}
		
		return width;
	}
	
	
	public float getX()
	{
		return labels[0].getX();
	}
	
	public float getY()
	{
		return labels[0].getY();
	}
	

	/**
	 * Padded blank lines do not count, and neither does a real line of a single character.
	 */
	public int getLineCount()
	{
		int count = 0;
		
		for (int i = 0; i < MAX_LINES; i++)
		{
			if (lines[i].length() > 1 ) count++;
		}

		return count;
	}
	
	
	public void setColor(float r, float g, float b, float a)
	{
		for (int i = 0; i < MAX_LINES; i++)
		{
			labels[i].setColor(r, g, b, a);
		}
	}
	

	public void setShadowColor(float r, float g, float b, float a)
	{
		for (int i = 0; i < MAX_LINES; i++)
		{
			labels[i].setShadowColor(r, g, b, a);
		}
	}



	/**
	 * Reflows the text into the existing labels with the new width limit.
	 */
	public void setText(String text, TextureAtlas font, Group root, int maxWidth)
	{
		this.maxWidth = maxWidth;
		this.layoutText(text, font, root);
	}





	public void setVisible(boolean value)
	{
		for (int i = 0; i < MAX_LINES; i++)
		{
			labels[i].setVisible(value);
		}
	}
	
	
	public void setX(float x)
	{
		for (int i = 0; i < MAX_LINES; i++)
		{
			labels[i].setX(x);
		}
	}
	
	
	/**
	 * Each following line is offset by the running sum of label heights times lineSpacing,
	 * truncated to int at each step. With heights of 20 and a spacing of 1.1, the offsets are 0,
	 * 22 and 44.
	 */
	public void setY(float y)
	{
		int offset = 0;
		
		for (int i = 0; i < MAX_LINES; i++)
		{
			labels[i].setY(y - offset);
			offset = (int)(offset + labels[i].getHeight()*this.lineSpacing);
		}
	}





	public void setZOrder(int order)
	{
		for (int i = 0; i < MAX_LINES; i++)
		{
			labels[i].setZOrder(order);
		}
	}
	
}
