/*
 * Animates a burst of 22 copies of one image fired outward from a point and pulled down each
 * frame. It stops once none of them overlaps the screen rectangle given at construction. launch
 * sets start positions and velocities. update, called per frame, moves the particles and calls
 * hideAll when active turns false.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ParticleBurst {
	private Image[] particles= new Image[22];
	private float[] xPos=new float[22];
	private float[] yPos=new float[22];
	private float[] xVel=new float[22];
	private float[] yVel=new float[22];
	private float screenWidth;
	private float screenHeight;
	private float speed;
	public boolean active;
	
	public ParticleBurst(TextureRegion texture, Group layer,float w, float h) {
		screenWidth=w;
		screenHeight=h;
		
		for(int i=0;i<22;i++) {
			particles[i]=new Image(texture);
			particles[i].setVisible(false);
			particles[i].setZIndex(1000);
			particles[i].setScale(0.7f,0.7f);
			layer.addActor(particles[i]);
		}
		active=false;
	}

	public void hideAll() {
		for(int i=0;i<22;i++) {
			particles[i].clearActions();
			particles[i].setVisible(false);
			active=false;
		}
	}
	
	public void launch(int xCenter, int yCenter, float arc, float vel) {
		for(int i=0;i<22;i++) {
			xPos[i]=xCenter;
			yPos[i]=yCenter;
		}
		speed=arc;
		for(int i=0;i<22;i++) {
			// Particle i leaves at i*16 degrees, covering 0 to 336, at speed arc*6.
			xVel[i]=(float) (speed*6f*Math.cos(Math.toRadians(i*16f)));
			yVel[i]=(float) (speed*6f*Math.sin(Math.toRadians(i*16f)));
		}
		for(int i=0;i<22;i++) {
			particles[i].setScale(0.125f,0.125f);
			particles[i].addAction(Actions.scaleTo(0.75f,0.75f,0.35f));
		}
		active=true;
	}
	
	public void update() {
		// dt holds frames per second, so dividing by it scales a per-second rate to this frame.
		// The y speed drops by 1162 per second each second.
		float dt=1f/Gdx.graphics.getDeltaTime();
		active=false;
		for(int i=0;i<22;i++) {
			if(xVel[i]>0) {
				xVel[i]-=9.81f/dt*.0f;
				if(xVel[i]<0) xVel[i]=0;
			}
			if(xVel[i]<0) {
				xVel[i]+=9.81f/dt*.0f;
				if(xVel[i]>0) xVel[i]=0;
			}
			yVel[i]-=5.81f/dt*200f;
			xPos[i]+=xVel[i]/dt;
			yPos[i]+=yVel[i]/dt;
			particles[i].setVisible(true);
			particles[i].setX((int)xPos[i]);
			particles[i].setY((int)yPos[i]);
			// active stays true while at least one particle overlaps the screen, judged by its
			// unscaled size.
			if(particles[i].getX()>-particles[i].getWidth()&&particles[i].getX()<screenWidth&&particles[i].getY()>-particles[i].getHeight()&&particles[i].getY()<screenHeight) active=true;
		}
		if(active==false) hideAll();
	}

}
