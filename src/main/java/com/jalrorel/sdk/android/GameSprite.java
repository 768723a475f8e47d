/*
 * A path-walking entity that may carry a RotatingSprite. Once a sprite is attached or spawned,
 * active2 makes position, translation and scale changes mirror onto it, and unregister removes it
 * from the scene. trySpawn randomly turns the entity into a bonus carrier with a secondary color
 * and its own sprite.
 */
package com.jalrorel.sdk.android;

public class GameSprite extends PathWalker
{
	protected RotatingSprite sprite;
	private boolean active2 = false;
	private int layer = -1;
	private int animRow = -1;
	private int animCol = -1;
	private int animStep = -1;
	
	public GameSprite() {
		super( 2 );
	}
	
	public RotatingSprite getSprite() {
		return sprite;	
	}
	
	public void setLayer( int l ) {
		layer = l;
	}
	
	/**
	 * setCell runs only when row, column or step differs from the last call. Because the fields
	 * start at -1, the first call applies unless all three arguments are -1.
	 */
	public void setAnimation( int row, int col, int step ) {
		if ( animRow != row || animCol != col || animStep != step ) {
			animRow = row;
			animCol = col;
			animStep = step;
			sprite.setCell( animRow, animCol, animStep );
		}
	}
	
	public void attachSprite( RotatingSprite spr ) {
		active2 = true;
		sprite = spr;
	}
	
	@Override
	public void setScale( float value ) {
		super.setScale( value );
		
		if ( active2 ) {
			sprite.setSin( value );
		}
	}
	
	@Override
	public void setPosition( float x, float y ) {
		super.setPosition( x, y );
		
		if ( active2 ) {
			sprite.setPosition( this.x, this.y );
		}
	}

	@Override
	public void translate( float dx, float dy ) {
		super.translate( dx, dy );
		
		if ( active2 ) {
			sprite.setPosition( x, y );
		}
	}

	/**
	 * A sprite already at color index 6 keeps it; any other sprite takes amount as its color
	 * index.
	 */
	public void takeDamage( int amount ) {
		setAnimType( amount );
		
		if ( sprite != null && sprite.getColorIndex() != 6 ) {
			sprite.setColorIndex( amount );
		}
	}

	public void trySpawn() {
		// The roll of 0 to 99 must not exceed spawnChance times the start level's speed factor.
		// For example, a product of 10 passes rolls 0 to 10, which is 11 chances in 100.
		if ( ColorPicker.random.nextInt( 100 ) <= GameCore.spawnChance * GameTables.speedFactors[ GameMain.instance.startLevel ] ) {
			active2 = true;
			state = ColorPicker.pickSecondaryColor();
			animRow = SpriteTypes.forBonusTile( state );
			
			if ( GameCore.instance.level == 2 && GameCore.instance.chapter == 0 ) {
				HintManager.showHint( 6 );
			}
			
			sprite = new RotatingSprite( 3 );
			
			// Colors 14 to 19 and 21 use the fixed color index 6; all others use animType.
			switch ( state ) {
				default:
					sprite.setColorIndex( animType );
					break;

				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 21:
					sprite.setColorIndex( 6 );
			}
			
			ModelCache.sceneRenderer.addChild( sprite );
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		// Sprite removal is skipped when no renderer exists.
		if ( ModelCache.sceneRenderer != null ) {
			if ( sprite != null ) {
				ModelCache.sceneRenderer.removeChild( sprite );
			}
		}
	}
	
	@Override
	public void unregister() {
		super.unregister();
		
		if ( active2 ) {
			ModelCache.sceneRenderer.removeChild( sprite );
		}
	}
}
