/*
 * Bundles fixed-function OpenGL ES render settings (a colour, blend factors, texture units and
 * texture environment modes) and applies them through GL10. Static fields cache what was last
 * sent, so unchanged settings cost no GL calls. applyState always reconciles the colour-array
 * client state, but re-sends colour, blend and texture only when this object's stateKey differs
 * from the static activeStateKey. The caches are shared by all instances, so resetDefaults must
 * run whenever GL state has been changed outside this class.
 */
package com.jalrorel.sdk.android;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class GlRenderState
{	
	private boolean   texturingEnabled;
	private boolean   colorEnabled;
	private boolean   normalEnabled;
	private boolean   lightingEnabled;

	private boolean  depthWrite;
	private float    threshold;
	private int      blendSrc;
	private int      blendDst;

	// enables the color array together with the caller's request
	private boolean   fogFlag;

	private float[]  ambientValues  = new float[4];
	private float[]  diffuseValues  = new float[4];
	private float[]  specularValues = new float[4];
	private float[]  emissiveValues = new float[4];

	// texturing
	private Texture[] textureUnits;
	private int[]         texEnvModes;
	private int           textureCount;

	// native buffers
	private FloatBuffer ambientBuffer;
	private FloatBuffer diffuseBuffer;
	private FloatBuffer specularBuffer;
	private FloatBuffer emissiveBuffer;

	// cache keys
	private int          stateKey;

	// last applied state key
	public static int activeStateKey = -1;
	public static int blendSrcCache  = -1;
	public static int blendDstCache  = -1;

	public static int depthMode   = 0;
	public static boolean blendEnabled = false;

	public GlRenderState()
	{
		// Each material buffer is a 16-byte direct buffer in native order, enough for four floats.
		ByteBuffer ambBuf = ByteBuffer.allocateDirect(16);
		ambBuf.order(ByteOrder.nativeOrder());
		ambientBuffer = ambBuf.asFloatBuffer();

		ByteBuffer difBuf = ByteBuffer.allocateDirect(16);
		difBuf.order(ByteOrder.nativeOrder());
		diffuseBuffer = difBuf.asFloatBuffer();

		ByteBuffer spcBuf = ByteBuffer.allocateDirect(16);
		spcBuf.order(ByteOrder.nativeOrder());
		specularBuffer = spcBuf.asFloatBuffer();
		
		ByteBuffer emiBuf = ByteBuffer.allocateDirect(16);
		emiBuf.order(ByteOrder.nativeOrder());
		emissiveBuffer = emiBuf.asFloatBuffer();

		// The per-state colour starts as all zeros.
		currentColorValues = new float[4];
	}

	public void setThreshold(float val)
	{
		threshold = val;
	}

	public void setBlendSrc(int val)
	{
		blendSrc = val;
	}

	public void applyState(GL10 gl, boolean needsVboFog, boolean needsFullTexEnv)
	{
		// Runs before the key check, so the colour-array toggle follows every call even when the
		// rest is skipped.
		applyColorArray(gl, needsVboFog);

		// Two states that share a key count as identical; applying the second after the first
		// sends nothing else, so distinct settings need distinct keys.
		if (GlRenderState.activeStateKey != stateKey)
		{
			GlRenderState.activeStateKey = stateKey;
			applyColorAndBlend(gl);
			applyTexEnv(gl, needsFullTexEnv);
		}
	}

	// tracks last color applied to GL
	public static float[] currentColor;
	// color values to apply
	private float[] currentColorValues;
	public static boolean fogEnabled;
	public static boolean initialized;
	// cached color array enable flag
	public static boolean clientStateEnabled;
	public static float[] ambientColor;
	public static float[]  diffuseColor;
	public static float[]  specularColor;
	public static float[]  emissiveColor;
	public static float alphaRef;
	public static boolean cachedFlag;

	public static int[] activeTextures;
	public static int[] texEnvCache;

	public static void resetDefaults()
	{
		// Keys and texture ids go back to -1, so the next apply rebinds; the colour cache becomes
		// zeros, so a state whose colour is also all zeros still sends no glColor4f.
		activeStateKey = -1;
		cachedFlag = false;
		alphaRef = -1.0f;
		blendSrcCache = -1;
		blendDstCache = -1;
		blendEnabled = false;
		clientStateEnabled = false;
		fogEnabled = false;
		depthMode = 0;
		ambientColor = new float[4];
		diffuseColor = new float[4];
		specularColor = new float[4];
		emissiveColor = new float[4];
		currentColor = new float[4];
		activeTextures = new int[] {-1, -1};
		texEnvCache = new int[] {-1, -1};
		initialized = true;
	}

	/**
	 * Runs at class load, so the static caches are non-null before any instance exists.
	 */
	static
	{
		resetDefaults();
	}

	private void applyColorAndBlend(GL10 gl)
	{
		// Arrays.equals compares element by element, so a state with the same RGBA as the last one
		// sends no glColor4f.
		if (!Arrays.equals(GlRenderState.currentColor, currentColorValues))
		{
			System.arraycopy(currentColorValues, 0, GlRenderState.currentColor, 0, 4);
			gl.glColor4f(currentColorValues[0], currentColorValues[1], currentColorValues[2], currentColorValues[3]);
		}

		if (GlRenderState.blendSrcCache != blendSrc
			|| GlRenderState.blendDstCache != blendDst)
		{
			GlRenderState.blendSrcCache = blendSrc;
			GlRenderState.blendDstCache = blendDst;
			gl.glBlendFunc(blendSrc, blendDst);
		}
	}

	private void applyColorArray(GL10 gl, boolean needsFog)
	{
		// The colour array is enabled only when both this state's fogFlag and the caller's flag
		// are set, and capability 2903 is toggled along with it.
		boolean fogNeeded = fogFlag && needsFog;

		if (clientStateEnabled != fogNeeded)
		{
			clientStateEnabled = fogNeeded;

			if (clientStateEnabled)
			{
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glEnable(2903);
			}
			else
			{
				gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
				gl.glDisable(2903);
			}
		}
	}

	public void setTexturing(boolean texturing)
	{
		texturingEnabled = texturing;
	}

	public void setAmbientValues(float[] vals)
	{
		// vals needs exactly four elements: fewer fails in arraycopy, and more makes put throw
		// after the array copy; position is then rewound to 0 so the buffer reads from its start.
		System.arraycopy(vals, 0, ambientValues, 0, 4);
		ambientBuffer.put(vals);
		ambientBuffer.position(0);
	}

	public void setTexEnvModes(int[] modes)
	{
		texEnvModes = modes;
	}

	public void setTextureUnits(Texture[] units)
	{
		textureUnits = units;
		textureCount = units.length;
	}

	public void setBlendDst(int val)
	{
		blendDst = val;
	}

	public int[] getTextureIds()
	{
		int[] ids;
		if (textureUnits != null)
		{
			ids = new int[textureUnits.length];

			for (int i = 0; i < textureUnits.length; i++)
			{
				ids[i] = textureUnits[i].getTextureId();
			}
		}
		else
		{
			// {-1} matches the reset value of activeTextures[0], so after a reset a state without
			// units changes nothing.
			ids = new int[] {-1};
		}
		return ids;
	}

	public int getTextureKey()
	{
		int key;
		if (textureUnits != null)
		{
			key = 0;
			for (int i = 0; i < textureUnits.length; i++)
			{
				// Folds ids as decimal digits, so units with ids 1 and 2 give 12; a null unit list
				// gives -1.
				key = key * 10 + textureUnits[i].getTextureId();
			}
		}
		else
		{
			key = -1;
		}
		return key;
	}

	private void applyTexEnv(GL10 gl, boolean needsFull)
	{
		// Only unit 0 is bound and configured. A state without texture units binds none.
		int[] texIds = getTextureIds();

		if (activeTextures[0] != texIds[0])
		{
			activeTextures[0] = texIds[0];
			if (textureUnits != null)
				textureUnits[0].bind(gl);
		}

		// Only unit 0's mode is cached and compared, and only when modes have been set.
		if (texEnvModes != null && texEnvCache[0] != texEnvModes[0])
		{
			texEnvCache[0] = texEnvModes[0];

			// Without VBO support, mode 34160 is sent as GL_REPLACE; with it, the mode goes as is
			// and is followed by parameter 34161 set to GL_MODULATE and parameter 34162 set to
			// 7681.
			if (!GameRenderer.vboSupported)
			{
				if (texEnvModes[0] == 34160)
				{
					gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
				}
				else
				{
					gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, texEnvModes[0]);
				}
			}
			else
			{
				gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, texEnvModes[0]);
				if (texEnvModes[0] == 34160)
				{
					gl.glTexEnvx(GL10.GL_TEXTURE_ENV, 34161, GL10.GL_MODULATE);
					gl.glTexEnvx(GL10.GL_TEXTURE_ENV, 34162, 7681);
				}
			}
		}
	}

	public void setStateKey(int val)
	{
		stateKey = val;
	}

	public void setColorEnabled(boolean enabled)
	{
		colorEnabled = enabled;
	}

	public void setDiffuseValues(float[] vals)
	{
		System.arraycopy(vals, 0, diffuseValues, 0, 4);
		diffuseBuffer.put(vals);
		diffuseBuffer.position(0);
	}

	public void setNormalEnabled(boolean enabled)
	{
		normalEnabled = enabled;
	}

	public void setSpecularValues(float[] vals)
	{
		System.arraycopy(vals, 0, specularValues, 0, 4);
		specularBuffer.put(vals);
		specularBuffer.position(0);
	}

	public void setFogFlag(boolean flag)
	{
		fogFlag = flag;
	}

	public void setEmissiveValues(float[] vals)
	{
		System.arraycopy(vals, 0, emissiveValues, 0, 4);
		emissiveBuffer.put(vals);
		emissiveBuffer.position(0);
	}

	public void setLightingEnabled(boolean enabled)
	{
		lightingEnabled = enabled;
	}

	public void setCurrentColor(float[] colors)
	{
		// The copy reaches GL only when a later applyState passes the key check and the cached
		// colour differs.
		System.arraycopy(colors, 0, currentColorValues, 0, 4);
	}

	public void setDepthWrite(boolean enabled)
	{
		depthWrite = enabled;
	}
}
