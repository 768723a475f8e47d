/*
 * Implements the AbstractGraphics drawing calls with OpenGL ES 1.x on an EGL window surface, and
 * keeps almost all GL and EGL state in static fields that every instance shares. init sets up EGL
 * and the first frame. beginFrame saves render state and installs a projection with its origin at
 * the top left; endFrame undoes that, and swapBuffers presents the frame. Images become
 * power-of-two textures when they are first drawn, and released texture names are queued and
 * deleted in batches. The clip lives in clipRect in translated screen pixels, and applyClip copies
 * it into the GL scissor box after every change.
 */
package com.jalrorel.sdk.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Vector;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * OpenGL ES 1.x rendering engine for the MIDlet-to-Android compatibility layer.
 * Manages GL state, textures, clipping, and provides AbstractGraphics-compatible
 * drawing methods backed by OpenGL ES 1.x API calls.
 */
public class GlGraphics extends AbstractGraphics {

    /**
     * Screen size in pixels, set by setSize. It feeds the viewport, the projection, the
     * full-screen scissor, and the bottom-left flips that glDrawTexiOES and glScissor need.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Direct, native-order buffers of 12 ints each (48 bytes), allocated on the first drawQuad.
     * They hold six vertices of two 16.16 fixed-point values each, forming two triangles.
     */
    private static IntBuffer vertexBuffer;
    private static IntBuffer texCoordBuffer;

    /**
     * Scratch rectangles. clipScratch holds a requested clip before intersection, and savedClip
     * holds clipRect while drawRegion or fillRect narrows it for one draw; both are static, so all
     * instances share them.
     */
    private static final Rect clipScratch = new Rect();
    private static final Rect savedClip = new Rect();

    /**
     * True from beginFrame until the endFrame that undoes it; the drawing methods call beginFrame
     * whenever it is false.
     */
    private static boolean frameStarted = false;
    private static boolean glInfoLogged = false;
    /**
     * Captures GL state in beginFrame and writes it back in endFrame.
     */
    private static final GlStateSaver renderState = new GlStateSaver();
    /**
     * Cache of the last id bound through bindTexture. init and setGL clear textureBound, so the
     * next bind is always issued.
     */
    private static int boundTextureId = 0;
    private static boolean textureBound = false;
    /**
     * Decided once in beginFrame. When true, drawImage and plain drawRegion calls use
     * glDrawTexiOES instead of a textured quad.
     */
    private static boolean drawTextureOesSupported = true;
    private static boolean gl10Unsupported = true;

    /**
     * Staging array that is copied into vertexBuffer and then reused for the texture coordinates
     * copied into texCoordBuffer.
     */
    private static final int[] vertexData = new int[12];
    /**
     * Line vertex buffer, allocated once by beginPrimitive with room for the six ints of
     * glyphVertexData (24 bytes).
     */
    private static IntBuffer glyphVertexBuffer = null;
    private static final int[] glyphVertexData = new int[6];

    // Lazy-initialized font image atlas
    private static Image fontImage = null;
    /**
     * Font atlas built on the first drawString2 call. glyphMap maps each drawn character to {x, y,
     * width, height}, its cell in fontImage.
     */
    private static TextFont font2 = null;
    private static final HashMap<Character, int[]> glyphMap = new HashMap<Character, int[]>();

    /**
     * Set true at the end of init and false during destroyEgl; releaseTexture queues nothing while
     * it is false.
     */
    public static boolean initialized = false;
    private static boolean autoRestore = true;
    /**
     * Current GL interface. context and glExt refer to the same object, used through its GL11 and
     * GL11Ext views.
     */
    private static GL11 context = null;
    private static EGL10 eglInstance = null;
    private static EGLDisplay eglDisplay = null;
    private static EGLSurface eglSurface = null;
    private static EGLContext eglContext = null;
    private static GL11Ext glExt = null;
    /**
     * swapBuffers sets contextLost when EGL reports a lost context. reloadPending makes the next
     * beginFrame release every live texture, so each one is uploaded again when it is next drawn.
     */
    public static boolean contextLost = false;
    public static boolean reloadPending = false;
    private static boolean isBlendEnabled = false;
    private static int boundTexture = -1;
    private static int[] cropRect = new int[4];
    private static int[] idScratch = new int[1];
    private static Paint paint2 = new Paint();
    private static Canvas canvas = new Canvas();
    private static Rect clipRect = new Rect(0, 0, 0, 0);
    private static Rect viewportRect = new Rect(0, 0, 0, 0);
    private static int textureWidth = 0;
    private static int textureHeight = 0;
    private static int imageWidth = 0;
    private static int imageHeight = 0;
    private static final int[] idBuffer = new int[1];

    /**
     * Texture names waiting for glDeleteTextures; only the first pendingTextureCount entries are
     * valid. releaseTexture flushes when all 200 slots are full, and prepareImage flushes once
     * more than 100 are waiting.
     */
    private static int[] pendingTextureIds = new int[200];
    private static int pendingTextureCount = 0;

    // ---- Library state flags ----

    protected static final Vector liveTextures = new Vector();
    /**
     * Frames still to skip after a GL context change; setGL loads it from config and counts it
     * down.
     */
    private static int resetSkipFrames = 0;

    /**
     * Per-call results of drawRegion: the top-left to translate the quad to, the clip footprint
     * size, the rotation in degrees, the mirroring, and the shift used when mirroring the source
     * region.
     */
    private int drawX = 0;
    private int drawY = 0;
    private int drawWidth = 0;
    private int drawHeight = 0;
    private int drawRotation = 0;
    private boolean drawMirrored = false;
    private int drawPivotOffset = 0;
    private int drawTemp = 0;

    /**
     * Returns the image as a TextureImage with a current GL texture, uploading it when needsUpload
     * is set or its texture was released. The cast throws ClassCastException for any other Image
     * type. Flushing above 100 queued names keeps the queue well under its 200 slots.
     */
    private static final TextureImage prepareImage(final Image image2) {
        if (GlGraphics.pendingTextureCount > 100) {
            GlGraphics.flushPendingTextures();
        }
        final TextureImage l = (TextureImage)image2;
        if (l.needsUpload || !l.info.uploaded) {
            uploadImage(l);
        }
        return l;
    }


    // ---- Initialization ----

    public static final void setSize(final int width, final int height, final boolean autoRestore) {
        // autoRestore decides whether endFrame pops the matrices and restores the saved state;
        // init passes false.
        GlGraphics.autoRestore = autoRestore;
        GlGraphics.screenWidth = width;
        GlGraphics.screenHeight = height;
        // viewportRect bounds every setClip, and beginFrame and clearFrame reset the clip to it.
        viewportRect.set(0, 0, GlGraphics.screenWidth, GlGraphics.screenHeight);
    }

    /**
     * Connects to the default EGL display, takes the first config that has a zero-size depth
     * buffer, creates a context and a window surface for the holder, makes them current, and gets
     * GL from the context. checkGlError gets the throwing flag here, so any GL error raises
     * RuntimeException.
     */
    public static void initEgl(final SurfaceHolder holder) {
        final EGL10 egl = eglInstance = (EGL10) EGLContext.getEGL();
        final EGLDisplay eglDisplay = GlGraphics.eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        final int depthSize = 0;
        final int[] version = new int[2];
        egl.eglInitialize(eglDisplay, version);
        final int[] attribs = {EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_NONE};
        final EGLConfig[] configs = new EGLConfig[1];
        final int[] count = new int[1];
        egl.eglChooseConfig(eglDisplay, attribs, configs, 1, count);
        final EGLConfig config = configs[0];
        eglContext = egl.eglCreateContext(eglDisplay, config, EGL10.EGL_NO_CONTEXT, null);
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, config, holder, null);
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        glExt = (GL11Ext) (context = (GL11) eglContext.getGL());
        checkGlError("initGL", true);
    }

    public static void init(final SurfaceHolder holder, final int width, final int height) {
        // The single local false is reused for frameStarted, for textureBound and, through
        // setSize, for autoRestore.
        final boolean frameStarted = false;
        GlGraphics.frameStarted = frameStarted;
        GlGraphics.textureBound = frameStarted;
        initEgl(holder);
        setSize(width, height, frameStarted);
        // beginFrame needs the context that initEgl just made current. The texture release and
        // flush that follow have an effect only if initialized is still true from an earlier init,
        // because releaseTexture checks that flag.
        beginFrame();
        reuploadTextures();
        flushPendingTextures();
        checkGlError("init", true);
        GlGraphics.initialized = true;
    }

    /**
     * Uploads the image's bitmap into a new GL texture, then copies the padded texture size and
     * the bitmap size into the image and clears needsUpload. Does nothing without a context, an
     * image or a bitmap. An existing texture is deleted at once rather than queued, and queued
     * deletes are flushed before the new name is generated.
     */
    public static final void uploadImage(final TextureImage image) {
        if (GlGraphics.context != null && image != null && image.info.bitmap != null) {
            if (image.info.uploaded) {
                final TextureInfo t = image.info;
                // idBuffer is both the lock and the one-element name array passed to
                // glDeleteTextures.
                synchronized (idBuffer) {
                    idBuffer[0] = t.textureId;
                    t.uploaded = false;
                    GlGraphics.context.glDeleteTextures(1, idBuffer, 0);
                }
            }
            if (pendingTextureCount > 0) {
                flushPendingTextures();
            }
            loadTexture(image.info);
            image.textureWidth = textureWidth;
            image.textureHeight = textureHeight;
            image.width = imageWidth;
            image.height = imageHeight;
            image.needsUpload = false;
        }
    }

    /**
     * Draws the whole texture as an imgW by imgH quad at the current matrix origin, made of two
     * triangles. Positions and texture coordinates are 16.16 fixed point: 40 pixels becomes 40 <<
     * 16 = 2621440. With flipH, the left and right texture coordinates swap, which mirrors the
     * image horizontally.
     */
    private static void drawQuad(final TextureImage image, final int imgW, final int imgH,
                                 final int srcX, final int srcY, final int srcW, final int srcH,
                                 final boolean flipH) {
        if (GlGraphics.vertexBuffer == null) {
            final ByteBuffer v = ByteBuffer.allocateDirect(48);
            v.order(ByteOrder.nativeOrder());
            GlGraphics.vertexBuffer = v.asIntBuffer();
            final ByteBuffer t = ByteBuffer.allocateDirect(48);
            t.order(ByteOrder.nativeOrder());
            GlGraphics.texCoordBuffer = t.asIntBuffer();
        }
        final int y;
        final int sh = y = imgH << 16;
        final int x;
        final int sw = x = imgW << 16;
        // Triangle one is (0,h), (0,0), (w,0); triangle two is (0,h), (w,0), (w,h).
        GlGraphics.vertexData[0] = 0;
        GlGraphics.vertexData[1] = y;
        GlGraphics.vertexData[2] = 0;
        GlGraphics.vertexData[3] = 0;
        GlGraphics.vertexData[4] = x;
        GlGraphics.vertexData[5] = 0;
        GlGraphics.vertexData[6] = 0;
        GlGraphics.vertexData[7] = y;
        GlGraphics.vertexData[8] = x;
        GlGraphics.vertexData[9] = 0;
        GlGraphics.vertexData[10] = x;
        GlGraphics.vertexData[11] = y;
        GlGraphics.vertexBuffer.position(0);
        GlGraphics.vertexBuffer.put(vertexData);
        GlGraphics.vertexBuffer.position(0);
        final int textureId = image.info.textureId;
        int u0;
        int v0;
        int u2;
        int v2;
        // Texture coordinates are fractions of the padded power-of-two texture. srcW 40 on a
        // 64-wide texture gives (40 << 16) / 64 = 40960, which is 0.625, so the blank padding is
        // never sampled.
        if (flipH) {
            u2 = (0 << 16) / image.textureWidth;
            v0 = (0 << 16) / image.textureHeight;
            u0 = (srcW << 16) / image.textureWidth;
            v2 = (srcH << 16) / image.textureHeight;
        }
        else {
            u0 = (0 << 16) / image.textureWidth;
            v0 = (0 << 16) / image.textureHeight;
            u2 = (srcW << 16) / image.textureWidth;
            v2 = (srcH << 16) / image.textureHeight;
        }

            // Same vertex order as the positions, so u0 pairs with x = 0 and u2 with x = w.
            vertexData[0] = u0;
            vertexData[1] = v2;
            vertexData[2] = u0;
            vertexData[3] = v0;
            vertexData[4] = u2;
            vertexData[5] = v0;
            vertexData[6] = u0;
            vertexData[7] = v2;
            vertexData[8] = u2;
            vertexData[9] = v0;
            vertexData[10] = u2;
            vertexData[11] = v2;

        texCoordBuffer.position(0);
        texCoordBuffer.put(vertexData);
        texCoordBuffer.position(0);
        // Both client arrays are enabled only for this draw and disabled right after it.
        context.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        context.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        context.glVertexPointer(2, GL10.GL_FIXED, 0, vertexBuffer);
        context.glTexCoordPointer(2, GL10.GL_FIXED, 0, texCoordBuffer);
        bindTexture(textureId);
        context.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
        context.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        context.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    /**
     * Creates a GL texture from the bitmap after copying it into a power-of-two bitmap. Each side
     * starts at 2 and doubles until it covers the image, so a 100x30 bitmap gets a 128x32 texture.
     * The sizes are left in the static textureWidth, textureHeight, imageWidth and imageHeight
     * fields for uploadImage to copy. On success, textureId and uploaded are set on the info.
     */
    public static void loadTexture(final TextureInfo texture) {
        if (GlGraphics.context != null) {
            GlGraphics.context.glGenTextures(1, idScratch, 0);
            final int id = idScratch[0];
            GlGraphics.context.glBindTexture(GL10.GL_TEXTURE_2D, id);
            // Nearest filtering when shrinking and linear when enlarging, edges clamped, and
            // replace mode so the texel colour is used as it is.
            GlGraphics.context.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            GlGraphics.context.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GlGraphics.context.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GlGraphics.context.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            GlGraphics.context.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
            textureHeight = (textureWidth = 2);
            imageWidth = texture.bitmap.getWidth();
            imageHeight = texture.bitmap.getHeight();
            while (textureWidth < imageWidth) {
                textureWidth <<= 1;
            }
            while (textureHeight < imageHeight) {
                textureHeight <<= 1;
            }
            // The bitmap is drawn at the top left of the larger bitmap, leaving the padding blank;
            // the temporary bitmap is recycled once uploaded.
            final Bitmap power = Bitmap.createBitmap(textureWidth, textureHeight, GraphicsConfig.highColorFormat);
            canvas.setBitmap(power);
            canvas.drawBitmap(texture.bitmap, 0.0f, 0.0f, paint2);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, power, 0);
            // The crop starts at row imageHeight and has a negative height. This flips the rows so
            // the bitmap's first row ends up at the top of the rectangle that glDrawTexiOES draws
            // in its bottom-left window coordinates.
            cropRect[0] = 0;
            cropRect[1] = imageHeight;
            cropRect[2] = imageWidth;
            cropRect[3] = -imageHeight;
            power.recycle();
            // 35741: GL_TEXTURE_CROP_RECT_OES, used by glDrawTexiOES
            GlGraphics.context.glTexParameteriv(GL10.GL_TEXTURE_2D, 35741, cropRect, 0);
            texture.textureId = id;
            texture.uploaded = true;
            checkGlError("Texture Load GLError 4", false);
        }
        else {
            Log.e("", "GL is NULL");
        }
    }

    /**
     * Returns true only when a context exists and glGetError reports no error. Otherwise it logs
     * the error, reported as -1 when there is no context, and throws RuntimeException instead of
     * returning false when the second argument is true.
     */
    public static boolean checkGlError(final String op, final boolean loggging) {
        int error = -1;
        if (GlGraphics.context != null) {
            error = GlGraphics.context.glGetError();
            if (error == 0) {
                return true;
            }
        }
        Log.e("OGL_GRAPHX", op + " error: " + error);
        if (loggging) {
            throw new RuntimeException("MidletOGL " + op + " error: " + error);
        }
        return false;
    }


    // ---- Frame lifecycle ----

    public static final boolean setGL(final GL11 gl) {
        if (GlGraphics.context != gl) {
            synchronized (GlGraphics.liveTextures) {
                final int cnt = GlGraphics.liveTextures.size();
                if (cnt > 0) {
                    for (int i = 0; i < cnt; ++i) {
                        ((TextureInfo) GlGraphics.liveTextures.elementAt(i)).uploaded = false;
                    }
                }
            }
            pendingTextureCount = 0;
            resetSkipFrames = GameConfig.getInt("lib.gl_reset_skip", 4);
        }
        context = gl;
        glExt = (GL11Ext)gl;
        GlGraphics.textureBound = false;
        return GlGraphics.resetSkipFrames <= 0 || --GlGraphics.resetSkipFrames <= 0;
    }

    /**
     * Binds a texture to the OpenGL context if not already bound.
     */
    public static void bindTexture(final int textureId) {
        // When textureBound is false, the bind is issued even if the id matches the cached one.
        if (textureId != boundTextureId || !textureBound) {
            boundTextureId = textureId;
            textureBound = true;
            context.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        }
    }

    /**
     * Releases a texture, queuing it for deletion on the next flush.
     */
    public static final void releaseTexture(final TextureInfo info) {
        // Queues only a texture that is marked uploaded while the engine is initialized. Clearing
        // uploaded stops it from being queued twice and makes prepareImage upload it again if it
        // is drawn later.
        if (initialized && info.uploaded) {
            synchronized (pendingTextureIds) {
                // A full queue is flushed first so the index stays within the 200 slots.
                // flushPendingTextures locks the same array, and Java monitors are reentrant, so
                // it can run inside this block.
                if (pendingTextureCount >= pendingTextureIds.length) {
                    flushPendingTextures();
                }
                info.uploaded = false;
                pendingTextureIds[pendingTextureCount++] = info.textureId;
            }
        }
    }

    public static final void finishFrame() {
        endFrame();
    }


    /**
     * Tears down in order while the context is still current: queue every live texture, clear
     * initialized, delete the queued names, then unbind and destroy the surface and context and
     * terminate the display. context and eglInstance are set to null even if EGL was never set up,
     * and exceptions are only printed.
     */
    public static void destroyEgl() {
        try {
            if (GlGraphics.eglInstance != null && GlGraphics.context != null) {
                SdkUtils.sync();
                reuploadTextures();
                initialized=false;
                flushPendingTextures();
                SdkUtils.sync();
                eglInstance.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                eglInstance.eglDestroySurface(eglDisplay, eglSurface);
                eglInstance.eglDestroyContext(eglDisplay, eglContext);
                eglInstance.eglTerminate(eglDisplay);
            }
            GlGraphics.context = null;
            GlGraphics.eglInstance = null;
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Clears the frame and resets both the scissor box and clipRect to the full screen, so a clip
     * from the previous frame does not carry over.
     */
    public static final void clearFrame() {
        GlGraphics.context.glClear(16640);
        GlGraphics.context.glEnable(3089);
        GlGraphics.context.glScissor(0, 0, GlGraphics.screenWidth, GlGraphics.screenHeight);
        GlGraphics.clipRect.set(GlGraphics.viewportRect);
    }

    /**
     * Presents the frame. Only a lost context is acted on, and only by setting contextLost for
     * callers to handle.
     */
    public static final void swapBuffers() {
        context.glDisable(3089);
        eglInstance.eglSwapBuffers(eglDisplay, eglSurface);
        int error = eglInstance.eglGetError();
        if (error == EGL11.EGL_CONTEXT_LOST) {
            System.out.println("EGL11.EGL_CONTEXT_LOST");
            contextLost=true;
        }
    }

    public static final void pauseRender() {
    }

    public static final void resumeRender() {
    }

    /**
     * Sets GL up for a frame once per frameStarted cycle. The first call also reads the extension,
     * version and renderer strings. Each run saves render state, pushes and resets the matrix
     * stack of three matrix modes for endFrame to pop, and sets the viewport and projection.
     */
    public static final void beginFrame() {
        if (!GlGraphics.frameStarted && context != null) {
            if (!glInfoLogged) {
                final String extensions = "" + context.glGetString(7939);
                final String version = "" + context.glGetString(7938);
                final String renderer = "" + context.glGetString(7937);
                final boolean isPixelFlinger = renderer.contains("PixelFlinger");
                final boolean isGL10 = version.contains("1.0");
                final boolean useVboIfAvailable = !isPixelFlinger && (!isGL10 || extensions.contains("vertex_buffer_object"));

                String vboEnabled = "";
                vboEnabled += (isPixelFlinger ? "1" : "0");
                vboEnabled += (isGL10 ? "1" : "0");
                vboEnabled += (useVboIfAvailable ? "1" : "0");
                vboEnabled += (gl10Unsupported ? "1" : "0");

                // glDrawTexiOES is used only when the config flag allows it and the extension
                // string lists GL_OES_draw_texture.
                drawTextureOesSupported = GameConfig.getFlag("", true) && extensions.contains("GL_OES_draw_texture");
                gl10Unsupported = !isGL10;
                if (!gl10Unsupported) {
                    Log.e("", "OpenGL 1.0 is not supported!");
                }
                glInfoLogged = true;
            }
            // When reloadPending is set, every live texture is released and the deletes are
            // flushed, so each texture is uploaded again on its next draw.
            if (reloadPending) {
                reloadPending=false;
                reuploadTextures();
                flushPendingTextures();
            }
            GlGraphics.renderState.saveState(GlGraphics.context);
            GlGraphics.context.glMatrixMode(5888);
            GlGraphics.context.glPushMatrix();
            GlGraphics.context.glLoadIdentity();
            GlGraphics.context.glMatrixMode(5889);
            GlGraphics.context.glPushMatrix();
            GlGraphics.context.glLoadIdentity();
            GlGraphics.context.glMatrixMode(5890);
            GlGraphics.context.glPushMatrix();
            GlGraphics.context.glLoadIdentity();
            // Both branches set the same viewport, projection and blend function, but they differ
            // in several GL settings, including which client arrays stay enabled; drawQuad enables
            // and disables the two arrays it uses itself.
            if (drawTextureOesSupported) {
                GL10 c=context;

                c.glViewport(0, 0, screenWidth, screenHeight);
                c.glMatrixMode(5889);
                c.glLoadIdentity();

                // bottom = screenHeight and top = 0 put the origin at the top left with y growing
                // downward, matching the drawing API's coordinates.
                GLU.gluOrtho2D(c, 0.0f, (float)screenWidth, (float)screenHeight, 0.0f);
                c.glMatrixMode(5888);
                c.glLoadIdentity();
                c.glEnable(3042);
                c.glBlendFunc(1, 771);
                c.glEnable(3553);
                c.glHint(3152, 4353);
                c.glShadeModel(7424);
                c.glDisable(2929);
                c.glDisable(3024);
                c.glDisable(2896);
                c.glFrontFace(2305);
                c.glEnable(3089);
                c.glDisableClientState(32886);
                c.glDisableClientState(32885);
                c.glDisableClientState(32888);
                c.glDisableClientState(32884);
                c.glLineWidthx(65536);
            }
            else {
                GL10 c=context;
                c.glViewport(0, 0, screenWidth, screenHeight);
                c.glMatrixMode(5889);
                c.glLoadIdentity();
                GLU.gluOrtho2D(c, 0.0f, screenWidth, screenHeight, 0.0f);
                c.glMatrixMode(5888);
                c.glLoadIdentity();
                c.glDisable(3024);
                c.glHint(3154, 4353);
                c.glEnable(3089);
                c.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                c.glEnable(2884);
                c.glShadeModel(7425);
                c.glFrontFace(2304);
                c.glDisable(2929);
                c.glDisable(2896);
                c.glEnable(3042);
                c.glBlendFunc(1, 771);
                c.glEnable(3553);
                c.glEnableClientState(32884);
                c.glEnableClientState(32888);
                c.glDisableClientState(32886);
                c.glDisableClientState(32885);
                c.glLineWidthx(65536);
            }
            // Every frame starts with the clip set to the full viewport.
            GlGraphics.clipRect.set(GlGraphics.viewportRect);
            applyClip();
            frameStarted=true;
        }
    }

    /**
     * Undoes beginFrame only when autoRestore is set: it pops the three matrix modes and restores
     * the saved state. With autoRestore false, as init sets it, frameStarted stays true, so later
     * beginFrame calls skip their setup.
     */
    public static final void endFrame() {
        if (GlGraphics.autoRestore && GlGraphics.frameStarted) {
            GlGraphics.context.glMatrixMode(5888);
            GlGraphics.context.glPopMatrix();
            GlGraphics.context.glMatrixMode(5889);
            GlGraphics.context.glPopMatrix();
            GlGraphics.context.glMatrixMode(5890);
            GlGraphics.context.glPopMatrix();

            GlGraphics.renderState.restoreState(GlGraphics.context);
            GlGraphics.frameStarted = false;
        }
    }

    /**
     * Makes sure a frame is started, allocates the line buffer once, enables the vertex array and
     * turns off two capabilities, which endPrimitive turns back on in reverse order.
     */
    private static void beginPrimitive() {
        if (!GlGraphics.frameStarted) {
            beginFrame();
        }
        if (GlGraphics.glyphVertexBuffer == null) {
            final ByteBuffer bb = ByteBuffer.allocateDirect(GlGraphics.glyphVertexData.length << 2);
            bb.order(ByteOrder.nativeOrder());
            GlGraphics.glyphVertexBuffer = bb.asIntBuffer();
        }
        GlGraphics.context.glEnableClientState(32884);
        GlGraphics.context.glDisable(3553);
        GlGraphics.context.glDisable(3042);
    }

    private static void endPrimitive() {
        GlGraphics.context.glEnable(3042);
        GlGraphics.context.glEnable(3553);
        GlGraphics.context.glDisableClientState(32884);
    }

    /**
     * Deletes all queued names in one call and empties the queue, under the same lock that
     * releaseTexture uses.
     */
    private static void flushPendingTextures() {
        synchronized (pendingTextureIds) {
            if (pendingTextureCount > 0) {
                context.glDeleteTextures(pendingTextureCount, pendingTextureIds, 0);
                pendingTextureCount = 0;
            }
        }
    }

    /**
     * Uploads nothing itself. It queues every live texture for deletion through releaseTexture,
     * which marks each one not uploaded so prepareImage uploads it again when it is next drawn. It
     * has no effect while initialized is false.
     */
    private static final void reuploadTextures() {
        synchronized (GlGraphics.liveTextures) {
            final int cnt = GlGraphics.liveTextures.size();
            if (cnt > 0) {
                for (int i = 0; i < cnt; ++i) {
                    final TextureInfo ti = (TextureInfo) GlGraphics.liveTextures.get(i);
                    if (ti != null) {
                        releaseTexture(ti);
                    }
                }
            }
        }
    }

    // ---- Clip applying ----

    private static final void applyClip() {
        // glScissor counts y from the bottom, while clipRect counts from the top. With
        // screenHeight 320 and a clip whose top is 20 and height is 100, the scissor starts at y =
        // 320 - 20 - 100 = 200.
        final int x;
        final int y = x = GlGraphics.screenHeight - GlGraphics.clipRect.top - GlGraphics.clipRect.height();
        final int cw = GlGraphics.clipRect.width();
        final int ch = GlGraphics.clipRect.height();
        GlGraphics.context.glScissor(GlGraphics.clipRect.left, x, cw, ch);
    }

    // ---- Color ----

    @Override
    public void setColor(final int color) {
        // Splits the stored color into 8-bit channels scaled to 0..1 for glColor4f: 0x3366CC gives
        // 51, 102 and 204, which become 0.2, 0.4 and 0.8.
        super.setColor(color);
        final int c = GlGraphics.this.getColor() & 0xFFFFFF;
        final int r = c >> 16 & 0xFF;
        final int g = c >> 8 & 0xFF;
        final int b = c & 0xFF;
        final float a = (c >> 24 & 0xFF) / 255.0f;
        context.glColor4f(r / 255.0f, g / 255.0f, b / 255.0f, a);
    }

    // ---- Image drawing ----

    @Override
    public void drawImage(final Image image, int x, int y, final int anchor) {
        // Draws the whole image with its anchor at (x, y) plus the translation. Bit 0x1 moves it
        // left by half its width, or else 0x8 by its full width; bit 0x2 moves it up by half its
        // height, or else 0x20 by its full height.
        if (image == null) {
            throw new NullPointerException("Image is null");
        }
        if (!GlGraphics.frameStarted) {
            beginFrame();
        }
        final TextureImage di = prepareImage(image);
        if (di != null) {
            x += GlGraphics.this.translateX;
            y += GlGraphics.this.translateY;
            if ((anchor & 0x1) == 0x1) {
                x -= image.getWidth() >> 1;
            }
            else if ((anchor & 0x8) == 0x8) {
                x -= image.getWidth();
            }
            if ((anchor & 0x2) == 0x2) {
                y -= image.getHeight() >> 1;
            }
            else if ((anchor & 0x20) == 0x20) {
                y -= image.getHeight();
            }
            // glDrawTexiOES counts from the bottom left of the window, so y is flipped:
            // screenHeight 320, y 10 and height 50 give 320 - 10 - 50 = 260.
            if (drawTextureOesSupported) {
                bindTexture(di.info.textureId);
                y = screenHeight - y - di.height;
                glExt.glDrawTexiOES(x, y, 0, di.width, di.height);
            }
            else {
                // Otherwise the quad is placed by a fixed-point translation on a pushed matrix,
                // which is popped afterwards so later draws are unaffected.
                GlGraphics.context.glMatrixMode(5888);
                GlGraphics.context.glPushMatrix();
                GlGraphics.context.glLoadIdentity();
                GlGraphics.context.glTranslatex(x << 16, y << 16, 0);
                drawQuad(di, di.width, di.height, 0, 0, di.width, di.height, false);
                GlGraphics.context.glPopMatrix();
            }
        }
    }

    // ---- Region drawing ----

    @Override
    public void drawRegion(final Image image, final int srcX, final int srcY, final int width, final int height, final int transform, final int x, final int y, final int anchor) {
        // Draws the width by height region at srcX, srcY with transform values 0 to 7. It draws
        // the whole texture, offset so the region lands at the anchored spot, with the clip
        // narrowed to the region's footprint. Transforms 4 to 7 swap width and height for the
        // footprint and for anchoring.
        if (!GlGraphics.frameStarted) {
            beginFrame();
        }
        final TextureImage di = prepareImage(image);
        if (di != null) {
            int fx = x + GlGraphics.this.translateX;
            int fy = GlGraphics.this.translateY + y;
            int vw;
            if (transform == 5 || transform == 7 || transform == 6 || transform == 4) {
                vw = height;
            }
            else {
                vw = width;
            }
            int vh;
            if (transform == 5 || transform == 7 || transform == 6 || transform == 4) {
                vh = width;
            }
            else {
                vh = height;
            }
            if ((anchor & 0x1) == 0x1) {
                fx -= vw >> 1;
            }
            else if ((anchor & 0x8) == 0x8) {
                fx -= vw;
            }
            if ((anchor & 0x2) == 0x2) {
                fy -= vh >> 1;
            }
            else if ((anchor & 0x20) == 0x20) {
                fy -= vh;
            }
            // For transform 0 the image origin moves left and up by the source offset: fx 50 and
            // srcX 16 give drawX 34, so image column 16 lands at x 50.
            this.drawX = fx;
            this.drawY = fy;
            this.drawWidth = width;
            this.drawHeight = height;
            this.drawRotation = 0;
            this.drawMirrored = false;
            this.drawPivotOffset = 0;
            this.drawTemp = 0;
            // Mirroring the whole image moves source column srcX to imageWidth - srcX - width, and
            // for an even image width this value is srcX minus that new column. With image width
            // 64, srcX 16 and width 16 it is (16 - 32) * 2 + 16 = -16, so drawX becomes fx - 32
            // and mirrored column 32 lands at fx.
            this.drawPivotOffset = (srcX - (image.getWidth() >> 1) << 1) + width;
            if (transform == 0 || transform == 2) {
                this.drawX -= srcX;
                this.drawY -= srcY;
                if (transform == 2) {
                    this.drawMirrored = true;
                    this.drawX += this.drawPivotOffset;
                }
            }
            else if (transform == 5 || transform == 7) {
                // The rotation is applied before the translation, so the target point is mapped
                // into the rotated frame: (x, y) becomes (y, -x) at 90 degrees and (-y, x) at 270
                // degrees, and 180 degrees negates both.
                this.drawRotation = 90;
                this.drawTemp = this.drawX;
                this.drawX = this.drawY;
                this.drawY = -this.drawTemp;
                this.drawX -= srcX;
                this.drawY -= srcY + height;
                this.drawWidth = height;
                this.drawHeight = width;
                if (transform == 7) {
                    this.drawMirrored = true;
                    this.drawX += this.drawPivotOffset;
                }
            }
            else if (transform == 3 || transform == 1) {
                this.drawRotation = 180;
                this.drawX = -this.drawX;
                this.drawY = -this.drawY;
                this.drawX -= srcX + width;
                this.drawY -= srcY + height;
                if (transform == 1) {
                    this.drawMirrored = true;
                    this.drawX += this.drawPivotOffset;
                }
            }
            else if (transform == 6 || transform == 4) {
                this.drawRotation = 270;
                this.drawTemp = this.drawX;
                this.drawX = -this.drawY;
                this.drawY = this.drawTemp;
                this.drawX -= srcX + width;
                this.drawY -= srcY;
                this.drawWidth = height;
                this.drawHeight = width;
                if (transform == 4) {
                    this.drawMirrored = true;
                    this.drawX += this.drawPivotOffset;
                }
            }
            // The clip is narrowed to the footprint at the anchored position and restored from
            // savedClip afterwards. The translation is subtracted first because clipRect adds it
            // back.
            savedClip.set(clipRect);
            clipRect(fx - GlGraphics.this.translateX, fy - GlGraphics.this.translateY, drawWidth, drawHeight);
            // Only the unrotated, unmirrored case goes through glDrawTexiOES; every other case
            // draws a quad under a rotated matrix.
            if (drawTextureOesSupported && drawRotation == 0 && !drawMirrored) {
                bindTexture(di.info.textureId);
                this.drawY = screenHeight - this.drawY - di.height;
                glExt.glDrawTexiOES(this.drawX, this.drawY, 0, di.width, di.height);
            }
            else {
                GlGraphics.context.glMatrixMode(5888);
                GlGraphics.context.glPushMatrix();
                if (GlGraphics.this.drawRotation != 0) {
                    GlGraphics.context.glRotatex(GlGraphics.this.drawRotation << 16, 0, 0, 65536);
                }
                GlGraphics.context.glTranslatex(this.drawX << 16, this.drawY << 16, 0);
                drawQuad(di, di.width, di.height, 0, 0, di.width, di.height, drawMirrored);
                GlGraphics.context.glPopMatrix();
            }
            clipRect.set(savedClip);
            applyClip();
        }
    }

    // ---- Text drawing ----

    @Override
    public void drawString2(final String text, int x, int y, final int anchor) {
        // Draws text by copying glyph cells from the font atlas with drawRegion, which supplies
        // the translation and the clipping. The atlas is built once: the lines from
        // SdkUtils.wrapText at 128 pixels are drawn into an image 128 pixels wide, one line per
        // font height. Each character's cell is recorded in glyphMap, and a repeated character
        // overwrites its earlier cell.
        if (text != null) {
            if (fontImage == null) {
                font2 = TextFont.getDefault();
                final Vector lines = SdkUtils.wrapText("", font2, 128, new char[0]);
                final Image img = Image.create(128, lines.size() * font2.getHeight());
                final AbstractGraphics fg = img.getGraphics();
                fg.setColor(16777215);
                fg.setFont(font2);
                int cx = 0;
                int cy = 0;
                for (int lineIdx = 0; lineIdx < lines.size(); ++lineIdx) {
                    final String line = (String) lines.elementAt(lineIdx);
                    cx = 0;
                    for (int c = 0; c < line.length(); ++c) {
                        final char ch = line.charAt(c);
                        final int width = font2.measureWidth(String.valueOf(ch));
                        fg.drawChar2(ch, cx, cy, 20);
                        final int[] arr = {cx, cy, width, font2.getHeight()};
                        glyphMap.put(ch, arr);
                        cx += width;
                    }
                    cy = font2.getHeight() + cy;
                }
                fontImage = img;
            }

            // Each anchor bit is tested on its own. 0x1 moves x left by half the text width and
            // 0x8 by the full width; 0x40 moves y up by half the font height and 0x20 by the full
            // height. Text 60 wide with bit 0x1 starts at x - 30.
            if ((anchor & 0x1) == 0x1) {
                x -= font2.measureWidth(text) >> 1;
            }
            if ((anchor & 0x8) == 0x8) {
                x -= font2.measureWidth(text);
            }
            if ((anchor & 0x40) == 0x40) {
                y -= font2.getHeight() >> 1;
            }
            if ((anchor & 0x20) == 0x20) {
                y -= font2.getHeight();
            }
            for (int i = 0; i < text.length(); ++i) {
                final char c2 = text.charAt(i);
                final int[] bounds = glyphMap.get(c2);
                if (bounds != null) {
                    // Anchor 20 sets none of the bits that drawRegion tests, so the cell is drawn
                    // at x, y as given. A character with no cell is skipped without moving x.
                    drawRegion(fontImage, bounds[0], bounds[1], bounds[2], bounds[3], 0, x, y, 20);
                    x += bounds[2];
                }
            }
        }
    }

    /**
     * The clip is stored in translated screen pixels; the size getters return it as is.
     */
    @Override
    public int getClipHeight2() {
        return clipRect.height();
    }

    @Override
    public int getClipWidth2() {
        return clipRect.width();
    }

    /**
     * Subtracting the translation gives callers back their own coordinates.
     */
    @Override
    public int getClipX2() {
        return clipRect.left - translateX;
    }

    @Override
    public int getClipY2() {
        return clipRect.top - translateY;
    }

    /**
     * Replaces the clip with the translated rectangle intersected with the viewport. A negative
     * size or no overlap gives a 1x1 clip at the screen origin instead of an empty one.
     */
    @Override
    public void setClip(final int x, final int y, final int width, final int height) {
        if (!frameStarted) {
            beginFrame();
        }
        final int x2 = x + GlGraphics.this.translateX;
        final int y2 = y + GlGraphics.this.translateY;
        GlGraphics.clipScratch.set(x2, y2, x2 + width, y2 + height);
        if (width < 0 || height < 0 || !GlGraphics.clipRect.setIntersect(viewportRect, clipScratch)) {
            GlGraphics.clipRect.set(0, 0, 1, 1);
        }
        applyClip();
    }

    /**
     * Intersects with the current clip rather than the viewport, so repeated calls only narrow the
     * clip; it has the same 1x1 fallback.
     */
    @Override
    public void clipRect(final int x, final int y, final int width, final int height) {
        if (!GlGraphics.frameStarted) {
            beginFrame();
        }
        final int x2 = x + GlGraphics.this.translateX;
        final int y2 = y + GlGraphics.this.translateY;
        GlGraphics.clipScratch.set(x2, y2, x2 + width, y2 + height);
        if (width < 0 || height < 0 || !GlGraphics.clipRect.setIntersect(GlGraphics.clipRect, GlGraphics.clipScratch)) {
            GlGraphics.clipRect.set(0, 0, 1, 1);
        }
        applyClip();
    }

    /**
     * Draws a segment between the translated end points, each shifted by one pixel, using the
     * first four ints of the line buffer as two 16.16 fixed-point vertices. The line width is the
     * 65536, meaning 1.0, set in beginFrame.
     */
    @Override
    public void drawLine(final int x1, final int y1, final int x2, final int y2) {
        beginPrimitive();
        final int sx1 = GlGraphics.this.translateX + 1 + x1;
        final int sy1 = GlGraphics.this.translateY + 1 + y1;
        final int sx2 = GlGraphics.this.translateX + 1 + x2;
        final int sy2 = GlGraphics.this.translateY + 1 + y2;

        GlGraphics.glyphVertexData[0] = sx1 << 16;
        GlGraphics.glyphVertexData[1] = sy1 << 16;
        GlGraphics.glyphVertexData[2] = sx2 << 16;
        GlGraphics.glyphVertexData[3] = sy2 << 16;
        GlGraphics.glyphVertexBuffer.position(0);
        GlGraphics.glyphVertexBuffer.put(glyphVertexData);
        GlGraphics.glyphVertexBuffer.position(0);

        GlGraphics.context.glVertexPointer(2, 5132, 0, GlGraphics.glyphVertexBuffer);
        GlGraphics.context.glDrawArrays(1, 0, 2);
        endPrimitive();
    }

    /**
     * Fills by clearing instead of drawing geometry. The clip is narrowed to the rectangle, the
     * clear color is set to the paint color, and the clear is confined to the scissor box that
     * applyClip set. The clear color and the previous clip are restored afterwards.
     */
    @Override
    public void fillRect(final int x, final int y, final int width, final int height) {
        if (!GlGraphics.frameStarted) {
            beginFrame();
        }
        GlGraphics.savedClip.set(GlGraphics.clipRect);
        clipRect(x, y, width, height);
        final int c = paint.getColor() & 0xFFFFFF;
        final float r = (c >> 16 & 0xFF) / 255.0f;
        final float g = (c >> 8 & 0xFF) / 255.0f;
        final float b = (c & 0xFF) / 255.0f;
        final float a = 0.0f;
        GlGraphics.context.glClearColor(r, g, b, a);
        GlGraphics.context.glClear(16640);
        GlGraphics.context.glClearColorx(0, 0, 0, 0);
        GlGraphics.clipRect.set(GlGraphics.savedClip);
        applyClip();
    }
}
