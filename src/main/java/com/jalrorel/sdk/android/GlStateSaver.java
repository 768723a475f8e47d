/*
 * Snapshots part of the OpenGL ES 1.1 fixed-function state and later writes it back, so other
 * drawing can change that state and leave it as found. saveState must run before restoreState.
 * saveState reads values with glGetIntegerv into a scratch array and reads enabled flags with
 * glIsEnabled. The enabled flags are static and shared by all instances, so the latest saveState
 * on any instance decides what every restoreState writes back.
 */
package com.jalrorel.sdk.android;

import javax.microedition.khronos.opengles.GL11;

public class GlStateSaver
{
	private static final int[] capabilitiesToSave = new int[] { 3042, 3553, 2929, 3024, 2896, 2884, 3089 };
	/**
	 * Each flag's index matches its enum's index in the table above it.
	 */
	private static final boolean[] capabilityStates = new boolean[capabilitiesToSave.length];
	private static final int[] clientStateEnums = new int[] { 32886, 32885, 32888, 32884 };
	private static final boolean[] clientStates = new boolean[clientStateEnums.length];
	
	private int[] viewport = new int[4];
	private int matrixMode = 0;
	private int blendSrc = 0;
	private int blendDst = 0;
	private int hintMode = 0;
	private int shadeModel = 0;
	private int boundTexture = 0;
	private int frontFace = 0;
	private int[] scissorBox = new int[4];
	/**
	 * Four ints cover the largest queries, the viewport and the scissor box.
	 */
	private int[] scratch = new int[4];

	/**
	 * Each value is copied out of scratch right after its query, because the next query overwrites
	 * it.
	 */
	public final void saveState( GL11 gl ) {
		gl.glGetIntegerv( 2978, this.scratch, 0 );
		System.arraycopy( this.scratch, 0, this.viewport, 0, this.viewport.length );
		gl.glGetIntegerv( 2976, this.scratch, 0 );
		this.matrixMode = this.scratch[0];
		gl.glGetIntegerv( 3041, this.scratch, 0 );
		this.blendSrc = this.scratch[0];
		gl.glGetIntegerv( 3040, this.scratch, 0 );
		this.blendDst = this.scratch[0];
		gl.glGetIntegerv( 3152, this.scratch, 0 );
		this.hintMode = this.scratch[0];
		gl.glGetIntegerv( 2900, this.scratch, 0 );
		this.shadeModel = this.scratch[0];
		gl.glGetIntegerv( 32873, this.scratch, 0 );
		this.boundTexture = this.scratch[0];
		gl.glGetIntegerv( 2886, this.scratch, 0 );
		this.frontFace = this.scratch[0];
		gl.glGetIntegerv( 3088, this.scratch, 0 );
		System.arraycopy( this.scratch, 0, this.scissorBox, 0, this.scissorBox.length );

		for ( int i = 0; i < capabilitiesToSave.length; ++i ) {
			capabilityStates[i] = gl.glIsEnabled( capabilitiesToSave[i] );
		}

		for ( int i = 0; i < clientStateEnums.length; ++i ) {
			clientStates[i] = gl.glIsEnabled( clientStateEnums[i] );
		}

	}

	/**
	 * Restores viewport, matrix mode, enabled flags, client states, blend function, hint, shade
	 * model, bound texture, front face and scissor box. Only the matrix mode is restored, not
	 * matrix contents.
	 */
	public final void restoreState( GL11 gl ) {
		gl.glViewport( this.viewport[0], this.viewport[1], this.viewport[2], this.viewport[3] );
		gl.glMatrixMode( this.matrixMode );

		for ( int i = 0; i < capabilitiesToSave.length; ++i ) {
			if ( capabilityStates[i] ) {
				gl.glEnable( capabilitiesToSave[i] );
			} else {
				gl.glDisable( capabilitiesToSave[i] );
			}
		}

		for ( int i = 0; i < clientStateEnums.length; ++i ) {
			if ( clientStates[i] ) {
				gl.glEnableClientState( clientStateEnums[i] );
			} else {
				gl.glDisableClientState( clientStateEnums[i] );
			}
		}

		gl.glBlendFunc( this.blendSrc, this.blendDst );
		gl.glHint( 3152, this.hintMode );
		gl.glShadeModel( this.shadeModel );
		gl.glBindTexture( 3553, this.boundTexture );
		gl.glFrontFace( this.frontFace );
		gl.glScissor( this.scissorBox[0], this.scissorBox[1],
			this.scissorBox[2], this.scissorBox[3] );
	}
}
