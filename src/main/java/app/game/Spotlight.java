/*
 * Builds a light from two atlas images, a base and a beam, inside its own group under the given
 * root, and keeps it hidden until setLit(true); setters only color the beam or move the group.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Spotlight {
  private GameController game;
  public Group rootGroup;
  private Image lightTop, lightBottom;

  public Spotlight(GameController gameController, Group root) {
    game = gameController;
    root.addActor(rootGroup = new Group());
    lightBottom = new Image(game.assets.imagesAtlas.findRegion("lightbottom"));
    rootGroup.addActor(lightBottom);
    lightBottom.setVisible(true);
    lightTop = new Image(game.assets.imagesAtlas.findRegion("lighttop"));
    rootGroup.addActor(lightTop);
    lightTop.setVisible(true);
    lightTop.setX(0);
    // Centers the base under the beam: x = (beam width - base width) / 2.
    lightBottom.setX(lightTop.getX()+(lightTop.getWidth()-lightBottom.getWidth())/2);
    lightBottom.setY(0);
    // The beam starts 60% of the way up the base, so the two overlap.
    lightTop.setY(lightBottom.getY()+lightBottom.getHeight() * 0.6f);
    lightBottom.setZIndex(0);
    lightTop.setZIndex(1);
    // Pivot for the group's rotation and scale.
    rootGroup.setOrigin(lightTop.getWidth() * 0.5133f, lightBottom.getHeight() * 0.2248f);
    rootGroup.setVisible(false);
  }

  public int getLightWidth() {
    return (int) lightTop.getWidth();
  }

  public void setLightColor(Color color) {
    lightTop.setColor(color);
  }

  public void setLit(boolean lit) {
    // Switching off drops running actions and resets rotation to 0, so the next lighting starts
    // level.
    if (!lit) {
      rootGroup.clearActions();
      rootGroup.setRotation(0);
    }
    rootGroup.setVisible(lit);
  }

  public void setRootX(int x) {
    rootGroup.setX(x);
  }

  public void setRootY(int y) {
    rootGroup.setY(y);
  }
}
