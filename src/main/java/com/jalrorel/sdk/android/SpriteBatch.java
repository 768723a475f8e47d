/*
 * Gathers RotatingSprite quads that share one GlRenderState and draws them in a single call.
 * update puts the batch in ModelCache.renderQueue once and re-sorts the queue, and the no-argument
 * draw takes it out again. draw(GL10) copies the visible sprites into static arrays shared by
 * every batch and draws either from GPU buffers or from client-side direct buffers, as
 * GameRenderer.vboSupported decides. initBuffers must run before the first client-side draw, the
 * VBO ids must be set before the first GPU draw, and setMaterial must be called before drawing any
 * items.
 */
package com.jalrorel.sdk.android;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Draws up to 300 quads in one glDrawElements call. Each quad is six unshared vertices, two
 * triangles, copied from its RotatingSprite.
 */
public class SpriteBatch extends SortableDrawable {

    private static FloatBuffer vertexBuffer;
    private static FloatBuffer colorBuffer;
    private static FloatBuffer texCoordBuffer;
    private static FloatBuffer normalBuffer;
    private static ShortBuffer indexBuffer;
    protected int layerIndex2;
    /**
     * Raw list; draw casts each entry to RotatingSprite, so any other type fails with
     * ClassCastException.
     */
    protected List items;
    private static int vertexVbo;
    private static int normalVbo;
    private static int colorVbo;
    private static int texCoordVbo;
    private static int indexVbo;
    private static final float[] defaultNormal = {0.0f, 0.0f, 1.0f};
    /**
     * Sized for 300 quads of 6 vertices: 5400 = 300 * 6 * 3 positions, 7200 = 300 * 6 * 4 colours
     * and 3600 = 300 * 6 * 2 texture coordinates; shared by every batch and refilled on each draw.
     */
    private static float[] vertexData = new float[5400];
    private static float[] colorData = new float[7200];
    private static float[] texCoordData = new float[3600];
    private GlRenderState material;

    /**
     * Without VBOs, the first batch builds the shared normals and indices, which later batches
     * reuse: 1800 copies of (0, 0, 1) in 21600 bytes (1800 * 3 * 4), and indices 0 to 1799 in 3600
     * bytes (2 each), so vertex i draws itself and quads share no vertices.
     */
    public SpriteBatch(int index) {
        this.layerIndex2 = index;
        items = new ArrayList(300);
        if (!GameRenderer.vboSupported) {
            if (normalBuffer == null) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(21600);
                buffer.order(ByteOrder.nativeOrder());
                normalBuffer = buffer.asFloatBuffer();
                for (int i = 0; i < 1800; ++i) {
                    normalBuffer.put(defaultNormal);
                }
                normalBuffer.position(0);
            }
            if (indexBuffer == null) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(3600);
                buffer.order(ByteOrder.nativeOrder());
                indexBuffer = buffer.asShortBuffer();
                for (short i = 0; i < 1800; ++i) {
                    indexBuffer.put(i);
                }
                indexBuffer.position(0);
            }
        }
    }

    /**
     * Direct buffers in native byte order, each four bytes per float of the matching array, so a
     * full batch of 300 quads fits; the GPU path later replaces these references with wrapped
     * arrays.
     */
    public static void initBuffers() {
        ByteBuffer bb = ByteBuffer.allocateDirect(21600);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        bb = ByteBuffer.allocateDirect(28800);
        bb.order(ByteOrder.nativeOrder());
        colorBuffer = bb.asFloatBuffer();
        bb = ByteBuffer.allocateDirect(14400);
        bb.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb.asFloatBuffer();
    }

    public static void setVertexVbo(int vbo) {
        vertexVbo = vbo;
    }

    public static void setNormalVbo(int vbo) {
        normalVbo = vbo;
    }

    public static void setColorVbo(int vbo) {
        colorVbo = vbo;
    }

    public static void setTexCoordVbo(int vbo) {
        texCoordVbo = vbo;
    }

    public static void setIndexVbo(int vbo) {
        indexVbo = vbo;
    }

    public void setMaterial(GlRenderState state) {
        material = state;
    }

    @Override
    public void draw(GL10 gl) {
        if (items.size() > 0) {
            material.applyState(gl, true, true);
            // Read after applyState, so colours are copied and bound only when the applied state
            // leaves that flag set.
            boolean useColors = GlRenderState.clientStateEnabled;
            // Sprite vertices come from getWorldVerts and are drawn under an identity matrix.
            gl.glLoadIdentity();
            int index = 0;
            for (RotatingSprite sprite : (List<RotatingSprite>) items) {
                // Only visible sprites are copied, and sprites beyond the 300th visible one are
                // skipped. Example: 5 visible sprites fill 90 position floats, 60 texture floats
                // and 120 colour floats, and draw 30 indices.
                if (sprite.isEffectivelyVisible() && index < 300) {
                    System.arraycopy(sprite.getWorldVerts(), 0, vertexData, index * 18, 18);
                    System.arraycopy(sprite.getUvCoords(), 0, texCoordData, index * 12, 12);
                    if (useColors) {
                        System.arraycopy(sprite.getColors(), 0, colorData, index * 24, 24);
                    }
                    ++index;
                }
            }
            if (index > 0) {
                if (GameRenderer.vboSupported) {
                    // Wrapping shares the arrays without copying; glBufferSubData then uploads
                    // index * 6 * components * 4 bytes.
                    vertexBuffer = FloatBuffer.wrap(vertexData);
                    if (useColors) {
                        colorBuffer = FloatBuffer.wrap(colorData);
                    }
                    texCoordBuffer = FloatBuffer.wrap(texCoordData);
                } else {
                    vertexBuffer.position(0);
                    if (useColors) {
                        colorBuffer.position(0);
                    }
                    texCoordBuffer.position(0);
                    vertexBuffer.put(vertexData, 0, index * 6 * 3);
                    if (useColors) {
                        colorBuffer.put(colorData, 0, index * 6 * 4);
                    }
                    texCoordBuffer.put(texCoordData, 0, index * 6 * 2);
                }
                // Rewinds after put so that GL reads from the first element.
                vertexBuffer.position(0);
                if (useColors) {
                    colorBuffer.position(0);
                }
                texCoordBuffer.position(0);
                if (GameRenderer.vboSupported) {
                    GL11 gl11 = (GL11) gl;
                    if (useColors) {
                        // 34962 is GL_ARRAY_BUFFER, 34963 GL_ELEMENT_ARRAY_BUFFER, 5126 GL_FLOAT,
                        // 5123 GL_UNSIGNED_SHORT and 4 GL_TRIANGLES.
                        gl11.glBindBuffer(34962, colorVbo);
                        gl11.glBufferSubData(34962, 0, index * 6 * 4 * 4, colorBuffer);
                        gl11.glColorPointer(4, 5126, 0, 0);
                    }
                    gl11.glBindBuffer(34962, vertexVbo);
                    gl11.glBufferSubData(34962, 0, index * 6 * 3 * 4, vertexBuffer);
                    gl11.glVertexPointer(3, 5126, 0, 0);
                    // The normal and index VBOs are only bound here, never filled, so they must
                    // already hold data for at least index * 6 vertices.
                    gl11.glBindBuffer(34962, normalVbo);
                    gl11.glNormalPointer(5126, 0, 0);
                    gl11.glBindBuffer(34962, texCoordVbo);
                    gl11.glBufferSubData(34962, 0, index * 6 * 2 * 4, texCoordBuffer);
                    gl11.glTexCoordPointer(2, 5126, 0, 0);
                    gl11.glBindBuffer(34963, indexVbo);
                    gl11.glDrawElements(4, index * 6, 5123, 0);
                    // Unbinding both targets lets later client-side pointer calls use memory
                    // pointers again.
                    gl11.glBindBuffer(34962, 0);
                    gl11.glBindBuffer(34963, 0);
                } else {
                    if (useColors) {
                        gl.glColorPointer(4, 5126, 0, colorBuffer);
                    }
                    gl.glVertexPointer(3, 5126, 0, vertexBuffer);
                    gl.glNormalPointer(5126, 0, normalBuffer);
                    gl.glTexCoordPointer(2, 5126, 0, texCoordBuffer);
                    gl.glDrawElements(4, index * 6, 5123, indexBuffer);
                }
            }
        }
    }

    @Override
    protected void transform(float[] matrix, boolean forceUpdate) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void update() {
        // Adding is guarded so that the batch appears once, and the queue is re-sorted only when
        // something was added; the ordering comes from SortableDrawable.
        if (!ModelCache.renderQueue.contains(this)) {
            ModelCache.renderQueue.add(this);
            Collections.sort(ModelCache.renderQueue);
        }
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public void draw() {
        ModelCache.renderQueue.remove(this);
    }

    @Override
    public SceneNode duplicate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
