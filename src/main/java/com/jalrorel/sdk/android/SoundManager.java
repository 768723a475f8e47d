/*
 * Plays looping background music and named sound effects from the snd/ assets, with optional
 * vibration per name. playMusic replaces the single music player when the path changes and starts
 * it through resumeMusic. loadEffects releases the old effect players and builds a table from name
 * to slot. Players and tables are static even though playMusic and loadEffects are instance
 * methods.
 */
package com.jalrorel.sdk.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.jalrorel.game.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public final class SoundManager
{

	private static MediaPlayer music;
	private static MediaPlayer[] soundEffects;
	private static Hashtable effectIndexByName = new Hashtable();
	private static Hashtable vibrationByName = new Hashtable();
	private static Vibrator vibrator;
	public static String currentMusic = "";

	/**
	 * FloatingTexts starts only when a GameMain exists, sound is on and a track is loaded. Errors are
	 * printed, not thrown.
	 */
	public static void resumeMusic() {
		if ( GameMain.instance != null ) {
			if ( GameMain.instance.soundEnabled == true ) {
				if ( music != null ) {
					try {
						music.start();
					} catch ( Throwable th ) {
						th.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Vibrates for efx milliseconds only when GameMain's hardMode is on. vibrator is obtained in
	 * playMusic, so playMusic must have run first.
	 */
	public static void vibrate( int efx ) {
		if ( GameMain.instance.hardMode == true ) {
			vibrator.vibrate( efx );
		}
	}

	/**
	 * Pauses only players that are currently playing; resumeMusic restarts the music but not the
	 * effects.
	 */
	public static void pauseAll() {
		try {
			if ( music != null ) {
				if ( music.isPlaying() ) {
					music.pause();
				}
			}

			if ( soundEffects != null ) {
				for ( int i = 0; i < soundEffects.length; i++ ) {
					if ( soundEffects[i] != null ) {
						if ( soundEffects[i].isPlaying() ) {
							soundEffects[i].pause();
						}
					}
				}
			}
		} catch ( Throwable th ) {
			th.printStackTrace();
		}
	}
	
	/**
	 * An effect already playing is not restarted, so a rapid repeat is dropped. Vibration is
	 * looked up by the same name independently of sound.
	 */
	public static void playEffect( String name ) {
		try {
			Integer zIndex = (Integer) effectIndexByName.get( name );
			
			if ( zIndex != null ) {
				if ( soundEffects[zIndex.intValue()] != null && GameMain.instance.soundEnabled ) {
					if ( soundEffects[zIndex.intValue()].isPlaying() == false ) {
						soundEffects[zIndex.intValue()].start();
					}
				}
			}
			
			Integer vibIndex = (Integer) vibrationByName.get( name );
			
			if ( vibIndex != null ) {
				vibrate( vibIndex.intValue() );
			}
			
		} catch ( Throwable th ) {
			th.printStackTrace();
		}
	}
	
	public void playMusic( String path ) {
		try {
			// Asking for the current track does nothing, so the track isn't restarted.
			if ( path.equals( currentMusic ) ) {
				return;
			}
			
			currentMusic = path;
			
			if ( music != null ) {
				music.stop();
				music.release();
				music = null;
			}
			
			AssetFileDescriptor d = MainActivity.getAssetManager().openFd( "snd/" + path );
			music = new SoundPlayer( this, d );
			music.setLooping( true );
			vibrator = ( Vibrator ) MainActivity.instance.getSystemService( Context.VIBRATOR_SERVICE );
			vibrationByName.clear();
			resumeMusic();
			
		} catch ( IOException io ) {
			// Clearing the path lets the same file be retried; by this point the old player has
			// already been released.
			currentMusic = "";
		}
	}

	/**
	 * Slot index equals list position. A file that fails to open leaves a null slot with no name
	 * entry, so playEffect skips it.
	 */
	public void loadEffects( ArrayList list ) {	
		if ( soundEffects != null ) {
			for ( int i = 0; i < soundEffects.length; i++ ) {
				if ( soundEffects[i] != null ) {
					soundEffects[i].stop();
					soundEffects[i].release();
				}
			}
		}
		
		effectIndexByName.clear();
		soundEffects = new SoundPlayer[list.size()];
		
		for ( int i = 0; i < soundEffects.length; i++ ) {
			try {
				AssetFileDescriptor d = MainActivity.getAssetManager().openFd( "snd/" + (String) list.get( i ) );
				soundEffects[i] = new SoundPlayer( this, d );
				effectIndexByName.put( list.get( i ), i );
			} catch ( IOException io ) {}
		}
	}
}
