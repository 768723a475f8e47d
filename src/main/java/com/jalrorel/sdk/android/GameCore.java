/*
 * Builds and runs one level. loadLevel resets shared game state, creates the GameCore instance
 * with a Launcher board, and reads the level's settings record and then its path file into static
 * tables: path nodes, waypoints, and path segments with the sine and cosine of their angle.
 * initEntities must follow, because it uses pathData and waveManager to build the world, the first
 * wave and one scene object per path index. Each frame, updateScreen advances texts, HUD, waves,
 * an occasional coin, the world and particles. onResume rebuilds the same level state in place
 * without reading files.
 */
package com.jalrorel.sdk.android;

import com.jalrorel.game.MainActivity;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class GameCore extends GameScreen
{
	public static int startLives          = 5;
	public static int maxGroupSize        = 5;
	public static int spawnRange          = 20;
	public static float speedFactor       = 0.3f;
	public static int startGold           = 100;
	public static int spawnChance         = 10;
	public static Vector enemies = new Vector();
	public static BallShooter world;
	public static Point2D[] waypoints;
	public static Point2D[] pathSegments;
	public static Point2D[] nodePositions;
	public static PathTrack pathData;
	public static ChainManager waveManager;
	public static GameCore instance;
	public static boolean paused = false;
	public static boolean endless = false;
	public static int pendingCountM = 0;
	public static int pendingCountN = 0;
	
	/**
	 * A missing or short path file is caught and printed, and the partly filled instance is still
	 * returned.
	 */
	public static GameCore loadLevel( int stageNum, int levelNum, boolean useEndless ) {
		FrameTimer.reset();
		BonusEffects.clear();
		ProjectileManager.clearAll();
		endless = useEndless;
		instance = new GameCore();
		instance.score = -1;
		GameStats.reset();
		instance.board = new Launcher();
		instance.board.setStage( instance );
		instance.level = levelNum;
		instance.chapter = stageNum;
		InputStream input = null;
		pathData = new PathTrack();
		waveManager = new ChainManager();
		// This runs after instance is created, since it fills instance.stageMap. It also sets
		// spawnRange before the lead-in nodes below use it.
		readSettings( stageNum, levelNum );
		
		try {
			input = MainActivity.getAssetManager().open( "levels/path" + stageNum + levelNum + ".bin" );
			LittleEndianDataInput d = new LittleEndianDataInput( input );
			
			// Record count of the path, read as one unsigned byte.
			int num = d.readByte() & 0xFF;
			byte b = 0;
			int segment = 0;
			pathData.indices.removeAllElements();
			pathData.nodes.removeAllElements();
			pathData.spares.removeAllElements();
			float f1 = d.readFloat();
			// Every path node's y is shifted by 18.272728. initEntities subtracts the same amount
			// when placing scene objects.
			float f2 = d.readFloat() + 18.272728f;
			b = (byte) d.readByte();
			// lead-in node, pushed spawnRange units further out along x
			pathData.addNode( new Point2D( f1 > 0.0f ? spawnRange * 36.545456f + f1 : f1 - spawnRange * 36.545456f, f2 ) , 0, segment );
			pathData.addNode( new Point2D( f1, f2 ) , b, segment );
			// indices holds the node position of each segment's lead-in node; the first lead-in is
			// node 0.
			pathData.indices.addElement( new Integer( 0 ) );
			
			for ( int i = 1; i < num; i++ ) {
				f1 = d.readFloat();
				f2 = d.readFloat() + 18.272728f;
				b = (byte) d.readByte();
				
				// The type-3 node's position is i plus one lead-in node per segment started so
				// far. For example, in the first segment, record 3 sits at node 4.
				if ( b == 3 ) {
					pathData.spares.addElement( new Integer( pathData.indices.size() + i ) );
				}
				
				// A type-1 record that isn't the last one closes its segment; the post-increment
				// keeps that node in the old segment. The next record is then read at once to open
				// a new segment with its own lead-in, and i++ skips it in the loop.
				if ( b == 1 && i != num - 1 ) {
					pathData.addNode( new Point2D( f1, f2 ) , b, segment++ );
					// This is the new lead-in's node position. For example, record i=5 in the
					// first segment is node 6, so the lead-in added next is node 1 + 5 + 1 = 7.
					pathData.indices.addElement( new Integer( pathData.indices.size() + i + 1 ) );
					f1 = d.readFloat();
					f2 = d.readFloat() + 18.272728f;
					b = (byte) d.readByte();
					pathData.addNode( new Point2D( f1 > 0.0f ? spawnRange * 36.545456f + f1 : f1 - spawnRange * 36.545456f, f2 ) , 0, segment );
					pathData.addNode( new Point2D( f1, f2 ) , b, segment );
					i++;
					
				} else {
					pathData.addNode( new Point2D( f1, f2 ) , b, segment );
				}
			}
			
			for ( int i2 = 0; i2 < pathData.lengths.size(); ++i2 ) {
			}
			
			// Waypoints: a count byte, then x,y float pairs with no y shift.
			int i3 = d.readByte() & 0xFF;
			waypoints = new Point2D[i3];
			
			for ( int i2 = 0; i2 < i3; ++i2 ) {
				f1 = d.readFloat();
				f2 = d.readFloat();
			
				waypoints[i2] = new Point2D( f1, f2 );
			}
			
			// Each record is x, y and an angle in degrees, stored in two slots: the point, then
			// (sin, cos) of the angle. For example, 90 degrees stores about (1, 0).
			int i4 = d.readByte() & 0xFF;
			pathSegments = new Point2D[i4 * 2];	
			
			for ( int i2 = 0; i2 < i4; ++i2 ) {
				f1 = d.readFloat();
				f2 = d.readFloat();
				float f3 = (float) ( d.readFloat() * 3.141592653589793D / 180.0D );
				float f4 = (float) Math.sin( f3 );
				float f5 = (float) Math.cos( f3 );
				pathSegments[i2 * 2] = new Point2D( f1, f2 );
				pathSegments[i2 * 2 + 1] = new Point2D( f4, f5 );
			}
			
			d.close();
			input.close();
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		return instance;
	}
	
	private static void readSettings ( int stageNum, int levelIdx ) {
		try {
			InputStream stream = null;
			DataInputStream dataInput;
			stream = MainActivity.openLevelSettings();
			dataInput = new DataInputStream( stream );
			// For example, stage 2, level 3 in endless mode skips (100 + 23) * 30 + 1 = 3691
			// bytes. The index assumes levelIdx is below 10.
			int index = stageNum * 10 + levelIdx;
			int offset;
			if ( endless ) {
				offset = 100;
			} else {
				offset = 0;
			}
			// 30-byte records after a 1-byte header; endless levels start at record 100
			dataInput.skip( ( offset + index ) * 30 + 1 );
			// All fields are unsigned bytes. maxGroupSize is capped at 7, and speed is stored in
			// fifths, so a byte of 3 gives 0.6.
			startLives = dataInput.readByte() & 0xFF;
			maxGroupSize = dataInput.readByte() & 0xFF;
			if ( maxGroupSize > 7 ) {
				maxGroupSize = 7;
			}
			spawnRange = dataInput.readByte() & 0xFF;
			speedFactor = ( dataInput.readByte() & 0xFF ) / 5.0f;
			startGold = dataInput.readByte() & 0xFF;
			spawnChance = dataInput.readByte() & 0xFF;
			// The next 14 bytes fill color slots 8 to 21 in order, and initColorSlots runs once
			// after all of them are set.
			ColorPicker.clearColorSlots();
			ColorPicker.setColorSlot( 8, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 9, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 10, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 11, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 12, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 13, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 14, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 15, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 16, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 17, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 18, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 19, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 20, dataInput.readByte() & 0xFF );
			ColorPicker.setColorSlot( 21, dataInput.readByte() & 0xFF );
			ColorPicker.initColorSlots();
			
			dataInput.close();
			stream.close();
			
			// maxGroupSize and startGold from this record become the stage map's gunpoint count
			// and completion score.
			instance.stageMap = new BubblesLevelData();
			instance.stageMap.setAvailableGunpoints(maxGroupSize);
			instance.stageMap.setCompleteScores(startGold);
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs loadLevel to have filled pathData and waveManager. Endless mode starts chains with
	 * initChains; otherwise a row is spawned with spawnRange.
	 */
	public static void initEntities() {
		world = new BallShooter();
		
		if ( endless ) {
			waveManager.initChains();
		} else {
			waveManager.spawnRow( spawnRange );
		}
		
		enemies.removeAllElements();
		nodePositions = new Point2D[pathData.indices.size()];
		
		for ( int i = 0; i < pathData.indices.size(); i++ ) {
			float x = pathData.getPoint( i ).getX();
			float y = pathData.getPoint( i ).getY();
			nodePositions[i] = new Point2D( x, y );
			// One object 600 per indices entry, placed with the loader's y shift undone. Its parts
			// 2000 to 8000 are hidden, and then only 2000 is shown.
			SceneNode sprite = ObjectImporter.loadObject( 600, "o600", "data/" );
			sprite.setPosition( pathData.getPoint( i ).getX(), pathData.getPoint( i ).getY() - 18.272728f );
			ModelCache.sceneRenderer.addChild( sprite );
			sprite.findById( 8000 ).setVisible( false );
			
			for ( int j = 2; j < 8; j++ ) {
				sprite.findById( j * 1000 ).setVisible( false );
			}
			
			sprite.findById( 2000 ).setVisible( true );
			enemies.add( (SceneGroup) sprite );
		}
	}
	
	/**
	 * If getCompleteTime returns 0, the float division yields Infinity or NaN rather than
	 * throwing.
	 */
	public static float getProgress() {
		return GameStats.getScore() / (float) ( instance.stageMap.getCompleteTime() );
	}
	
	/**
	 * The mode argument is 0 in endless play and 2 otherwise, so endless must be set before
	 * construction, as loadLevel does.
	 */
	public GameCore() {
		super( endless ? 0 : 2 );
	}
	
	@Override
	public void onUpdate() {
	}
	
	@Override
	public void countHit( int idx ) {
		super.countHit( idx );
		
		switch ( idx ) {
			default: break;
			case 1: BonusEffects.start( 9, 0 ); break;
			case 2: BonusEffects.start( 8, 0 ); break;
			case 3: BonusEffects.start( 11, 0 ); break;
			case 4: BonusEffects.start( 18, 0 ); break;
			case 5: BonusEffects.start( 15, 0 ); break;
			case 6: BonusEffects.start( 14, 0 ); break;
		}
	}
	
	@Override
	public void onSelect( Screen screen ) {
		throw new UnsupportedOperationException( "Not supported yet." );
	}
	
	@Override
	public void onDrag( Screen screen, int sb1, int si5 ) {
		throw new UnsupportedOperationException( "Not supported yet." );
	}
	
	/**
	 * Returns a new weighted random pick from ColorPicker on every call, so repeated calls can
	 * differ.
	 */
	@Override
	public int getTileCount() {
		return ColorPicker.pickWeightedColor();
	}
	
	@Override
	public void updateScreen() {
		super.updateScreen();
		
		FloatingTexts.update();
		refreshHud();
		refreshScore();
		waveManager.runSteps();
		// A coin comes at one of the level's waypoints, spawnChance times in a thousand frames,
		// while none is showing.
		if ( waypoints.length > 0 && !ProjectileManager.hasTypeZero() && ColorPicker.random.nextInt( 1000 ) < spawnChance ) {
			ProjectileManager.spawn( waypoints[ ColorPicker.random.nextInt( waypoints.length ) ], 0 );
		}
		world.update();
		waveManager.refreshTiles();
		world.render();
		ParticlePool.update();
	}

	@Override
	public void onRestart() {}
	
	/**
	 * Resets the running level without reloading files. Shot timer, score (-1) and end time return
	 * to their start values.
	 */
	@Override
	public void onResume() {
		// -1 means the aim line is off; if it was on, its dots are cleared as well.
		if ( BonusEffects.aimLineUntil != -1L ) {				
			BonusEffects.aimLineUntil = -1L;
			ModelCache.aimDots.clearBubbles();
		}
		world.clear();
		BonusEffects.clear();
		FrameTimer.reset();
		FloatingTexts.stop();
		ParticlePool.clear();
		
		// Each chain's member sprites are destroyed before the chain list is emptied, so their
		// scene children are removed.
		for ( int i = 0; i < waveManager.chains.size(); i++ ) {
			UnitGroup group = (UnitGroup) waveManager.chains.elementAt( i );
			if ( group.members != null ) {
				for ( int j = 0; j < group.members.size(); j++ ) {
					( (GameSprite) group.members.elementAt( j ) ).destroy();
				}
			}
		}
		
		GameStats.reset();
		waveManager.chains.removeAllElements();

		if ( endless ) {
			waveManager.initChains();
		} else  {
			waveManager.spawnRow( spawnRange );
		}
					
		ProjectileManager.clearAll();
		world.timeToNextShot = 0L;
		score = -1;
		endTime = -1L;
	}
}
