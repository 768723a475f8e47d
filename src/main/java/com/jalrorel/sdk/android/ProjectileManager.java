/*
 * Tracks projectiles in five parallel static lists that share one index. spawn appends to every
 * list, and removeAt deletes the same slot from each list and removes the sprite from the scene.
 * updateAll rotates every sprite by elapsed game time and moves type 1 projectiles along a falling
 * path. Type 0 projectiles stay where they were spawned.
 */
package com.jalrorel.sdk.android;

import java.util.ArrayList;

public class ProjectileManager {
	public static ArrayList sprites=new ArrayList();
	public static ArrayList positions=new ArrayList();
	public static ArrayList velocities=new ArrayList();
	public static ArrayList types=new ArrayList();
	public static ArrayList spawnTimes=new ArrayList();
	/**
	 * Counts particle bursts for the falling path. It is shared by all type 1 projectiles and
	 * reset on each type 1 spawn.
	 */
	public static int counter;
	
	public static void updateAll() {
		long now = FrameTimer.getGameTime();
		for (int i = 0; i < positions.size(); ++i) {
			((RotatingSprite)sprites.get(i)).setAngle((int)((now - (Long)spawnTimes.get(i)) / 100));
			
			if ((Integer)types.get(i) == 1) {
				// Example: spawned at x 100, y 0, and 500 time units ago gives dt 5, so x = -5*10
				// + 100 = 50 and y = 0 - 25 = -25. The velocities entry is overwritten with this
				// position.
				float dt = (now - (Long)spawnTimes.get(i)) / 100.0f;
				float x = (((Point2D)positions.get(i)).getX()>0?-1:1) * dt * 10 + ((Point2D)positions.get(i)).getX();
				float y = ((Point2D)positions.get(i)).getY() - dt * dt;

				if (dt > counter * 5) {
					++counter;
					ParticlePool.spawn(2, 0, x, y, 36.545456f);
				}
				
				((Point2D)velocities.get(i)).setX(x);
				((Point2D)velocities.get(i)).setY(y);
				((RotatingSprite)sprites.get(i)).setPosition(x, y);

				if (y > 240.0f || y < -240.0f) {
					removeAt(i);
					// Steps back so the element shifted into slot i is not skipped.
					--i;
				}
			}
		}
	}

	public static void removeAt(int p) {
		ModelCache.sceneRenderer.removeChild((SceneNode)sprites.get(p));
		sprites.remove(p);
		positions.remove(p);
		velocities.remove(p);
		types.remove(p);
		spawnTimes.remove(p);
		
	}

	public static void spawn(Point2D pos, int type) {
		spawnTimes.add(FrameTimer.getGameTime());
		types.add(type);
		positions.add(new Point2D(pos));
		velocities.add(new Point2D(pos));
		
		RotatingSprite spr = new RotatingSprite(3);
		spr.setColorIndex(6);
		if (type == 0) {
			spr.setCell(110, 0, 0);
		}
		else {
			spr.setCell(ColorPicker.random.nextInt(4) + 106, 0, 0);
			spr.setScale(ColorPicker.random.nextInt(2) == 0 ? 1.0f : -1.0f, 1.0f, 1.0f);
			counter = 0;
		}
		spr.setPosition(pos.getX(), pos.getY());
		
		ModelCache.sceneRenderer.add(spr);
		sprites.add(spr);
	}
	
	public static void clearAll() {
		while (positions.size() > 0) {
			removeAt(0);
		}
	}

	public static boolean hasTypeZero() {
		for (Integer i : (ArrayList<Integer>)types) {
			if (i == 0) {
				return true;
			}
		}
		return false;
	}
}
