/*
 * Lays out a grid of rule cells, 3 columns by 4 rows, over a background made of two images, the
 * right one mirrored. fillCells fills the cells from the controller's pay table in index order and
 * writes each entry's cell position back into that entry. setGridX and setGridY place the
 * backgrounds and spread the cells across them, and setGridVisible toggles everything together.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RuleGrid
{
    /**
     * Indexed as [column][row]; row 3 has the largest Y, so it is the top row.
     */
    public RuleCell[][] cells;
    private Image[] backgrounds;
    private GameController game;
    private Group group;

    public RuleGrid(GameController controller, Group parent)
    {
        cells = new RuleCell[3][4];
        backgrounds = new Image[2];

        game = controller;
        group = parent;

        backgrounds[0] = new Image(game.assets.imagesAtlas.findRegion("ruleback"));
        group.addActor(backgrounds[0]);
        backgrounds[0].setVisible(false);
        backgrounds[1] = new Image(game.assets.imagesAtlas.findRegion("ruleback"));
        group.addActor(backgrounds[1]);
        backgrounds[1].setVisible(false);
        backgrounds[1].setOrigin(backgrounds[1].getWidth()/2.0f, backgrounds[1].getHeight()/2.0f);
        backgrounds[1].setScale(-1.0f, 1.0f);

        for(int x = 0; x < 3; x++)
            for(int y = 0; y < 4; y++)
                cells[x][y] = new RuleCell(game, group);
    }

    public int getBackgroundWidth()
    {
        // The cast applies before the doubling; for example, a width of 200.6 gives 400.
        return (int)backgrounds[0].getWidth()*2;
    }

    /**
     * Assigns the first 22 tallies that are enabled, in index order, starting at row 3 and moving
     * left to right. Assigned tallies get their column and row. Unused cells get
     * multiplier 0, so their labels stay hidden.
     */
    public void fillCells()
    {
        // A single index is shared across every cell, so each pay-table entry fills at most one
        // cell.
        int tallyNumber = 0;
        // Rows run from 3 down to 0, so the earliest enabled entries fill the top row from left to
        // right; for example, if entries 0 and 2 are enabled and entry 1 is not, cell [0][3] gets
        // entry 0 and cell [1][3] gets entry 2.
        for(int row = 3; row > -1; row--)
        {
            for(int column = 0; column < 3; column++)
            {
                boolean doneSearching = false;
                // Skips disabled entries; the search stops at index 22, and any cell left after
                // that is blank.
                while(!doneSearching && tallyNumber < 22)
                {
                    if(game.coinTable.poker.payTable[tallyNumber].enabled)
                        doneSearching = true;
                    else
                        tallyNumber++;
                }

                if(tallyNumber < 22)
                {
                    cells[column][row].setRule(game.coinTable.poker.payTable[tallyNumber].text, game.coinTable.poker.payTable[tallyNumber].value);
                    game.coinTable.poker.payTable[tallyNumber].column = column;
                    game.coinTable.poker.payTable[tallyNumber].row = row;
                }
                else
                {
                    cells[column][row].setRule(" ", 0);
                }
                // Moves past the entry just placed, so the next cell searches from the following
                // index.
                tallyNumber++;
            }
        }
    }

    public void setGridVisible(boolean state)
    {
        for(int x = 0; x < 3; x++)
            for(int y = 0; y < 4; y++)
                cells[x][y].setActive(state);
        backgrounds[0].setVisible(state);
        backgrounds[1].setVisible(state);
    }

    public void setGridX(int x)
    {
        backgrounds[0].setX(x);
        backgrounds[1].setX(x+backgrounds[0].getWidth());
        // Spacing is the leftover width across both halves after three cells at 1.03 of their
        // width, divided by three. For example, halves 300 wide and cells 180 wide give
        // (600-556.2)/3, which truncates to 14. Column 0 then starts 15.4 in, and each later
        // column is 194 further right.
        int cellSpacing = (int)((backgrounds[0].getWidth()*2.0f-cells[0][0].getCellWidth()*1.03f*3.0f)/3.0f);

        // Here the loop variable y walks the column index, so each cell's X depends only on its
        // column.
        for(int y = 0; y < 3; y++)
            for(int x2 = 0; x2 < 4; x2++)
                cells[y][x2].setCellX((int)(backgrounds[0].getX()+cellSpacing*1.1f+(cells[y][x2].getCellWidth()+cellSpacing)*y));
    }

    public void setGridY(int y)
    {
        backgrounds[0].setY(y);
        backgrounds[1].setY(y);
        // Spacing is the backdrop height left after four cells at 1.3 of their height, divided by
        // four. For example, a height of 400 and cells 60 high give 22, so row 0 starts 73.7 up
        // and each row is 82 higher.
        int cellSpacing = (int)((backgrounds[0].getHeight()-cells[0][0].getCellHeight()*1.3f*4.0f)/4.0f);

        for(int x = 0; x < 3; x++)
            for(int y2 = 0; y2 < 4; y2++)
                cells[x][y2].setCellY((int)(backgrounds[0].getY()+cellSpacing*3.35f+(cells[x][y2].getCellHeight()+cellSpacing)*y2));
    }
}
