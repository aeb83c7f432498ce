package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CoinShower {

  private Color[] colors = new Color[7];
  private GameController game; //game instance
  private Group layer;  //root layer containing all coins
  //bidimensional array that owns all of the coin images the coin shower uses
  private Image[][] coins = new Image[14][16];

  public CoinShower(GameController controller, Group root) {
    game = controller;
    layer = root;
    for (int i = 0; i < 14; i++) {
      for (int j = 0; j < 16; j++) {
        coins[i][j] = new Image(game.assets.imagesAtlas.findRegion("smallmoneycoin"));
        layer.addActor(coins[i][j]);
        coins[i][j].setVisible(false);
        // Sized from viewHeight, so the layout must be set before construction.
        coins[i][j].setWidth(game.viewHeight / 25);
        coins[i][j].setHeight(game.viewHeight / 25);
        coins[i][j].setOrigin(0, 0);
      }
    }
    colors[0] = new Color(1, 0f, 1f, 0f);
    colors[1] = new Color(0.30196078f, 0.30196078f, 1f, 0f);
    colors[2] = new Color(0.99607843f, 0f, 0.003921569f, 0f);
    colors[3]  = new Color(1f, 0.25490198f, 0.015686275f, 0f);
    colors[4]  = new Color(0.6f, 0.23529412f, 0.9529412f, 0f);
    colors[5] = new Color(1f, 1f, 0f, 0f);
    colors[6]   = new Color(0.43529412f, 1f, 0, 0f);
  }

  //create hundreds of flying coins, from a single point out to the screen edges in a circular motion
  public void startShower() {
    // Half the screen diagonal plus one coin, so every coin ends fully off screen.
    float slideLength = (float) Math.sqrt(game.viewWidth / 2 * (game.viewWidth / 2) +
      game.viewHeight / 2 * (game.viewHeight / 2)) +
      coins[0][0].getWidth();
    for (int i = 0; i < 14; i++) {
      for (int j = 0; j < 16; j++) {
        // Sixteen directions 22.5 degrees apart, from 0 to 337.5.
        launchCoin(i, j, true, game.viewWidth / 2 + (int) (slideLength * Math.cos(Math.toRadians(j * 22.5))),
                              game.viewHeight / 2 + (int) (slideLength * Math.sin(Math.toRadians(j * 22.5))));
      }
    }
    //rotate the big container
    layer.clearActions();
    layer.setRotation(0);
    layer.setOrigin(game.viewWidth / 2, game.viewHeight / 2);
    layer.addAction(Actions.rotateTo(-540f, 17.2f));
  }

  public void launchCoin(int wave, int direction, boolean staggered, int finalX, int finalY) {
    // seededRng makes the spins differ between launches.
    float sourceAngle = game.seededRng.nextInt(360);
    float rotationAmount = game.seededRng.nextInt(90) + 360;
    coins[wave][direction].setX(game.viewWidth / 2 - coins[wave][direction].getWidth() / 2f);
    coins[wave][direction].setY(game.viewHeight / 2 - coins[wave][direction].getHeight() / 2f);
    coins[wave][direction].setVisible(true);
    // Transparent until its fade-in, so a waiting wave does not show.
    coins[wave][direction].setColor(1f, 1f, 1f, 0f);
    coins[wave][direction].setRotation(sourceAngle);
    coins[wave][direction].setScale(0.5f, 0.5f);
    // Later waves draw above earlier ones.
    coins[wave][direction].setZIndex(wave);
    // Wave i starts i seconds in; unless staggered, every coin starts at once.
    float delay = staggered ? wave * 1f : 0;
    // Fade in, hold and fade out total 4 seconds, matching the 4-second move and spin.
    coins[wave][direction].addAction(
      Actions.sequence(
        Actions.delay(delay),
        Actions.parallel(
          Actions.sequence(
            Actions.fadeIn(4f / 6f),
            Actions.delay(16f / 6f),
            Actions.fadeOut(4f / 6f))
          , Actions.moveTo(finalX, finalY, 24f / 6f)
          , Actions.rotateTo(sourceAngle + rotationAmount, 24f / 6f)
          , Actions.sequence(
            Actions.scaleTo(1.5f, 1.5f, 12f / 6f),
            Actions.delay(6f / 6f),
            Actions.scaleTo(1.5f, 1.5f, 6f / 6f))
        )
      )
    );
  }

  public void stopShower() {
    for (int i = 0; i < 14; i++) {
      for (int j = 0; j < 16; j++) {
        coins[i][j].clearActions();
        coins[i][j].setVisible(false);
      }
    }
  }
}
