/*
 * Keeps the mesh and sprite-batch registries and, when vertex buffer objects are supported, copies
 * every registered mesh into GL buffers and draws the frame. initBuffers must run its steps in
 * order: delete the previous buffer names using the counts left from the last run, reset the
 * counters, count attributes and generate names, upload each mesh, then create the shared
 * sprite-batch buffers in the final slot of each array. Uploads walk the id arrays with
 * per-attribute cursor indices, so both passes over objectsById.values() must see the same meshes.
 * drawFrame sets fixed 2D GL state and draws renderQueue in list order.
 */
package com.jalrorel.sdk.android;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class ModelCache {
    /**
     * Buffer names for colours, texture coordinates and normals; colours and texture coordinates
     * get one slot per mesh that has them, normals one per mesh, and each array ends with one slot
     * for the shared sprite batches.
     */
    private static int[] colorBufferIds;
    private static int[] uvBufferIds;
    private static int[] normalBufferIds;
    /**
     * Values view of objectsById captured by allocateBuffers and walked again by uploadBuffers.
     */
    private static Collection sceneObjects;
    /**
     * Scratch values holding the buffer name and byte size of the upload in progress.
     */
    private static int currentBuffer;
    private static int currentSize;
    /**
     * Number of buffer names generated per attribute; deleteBuffers reads these before
     * resetCounters clears them, so the previous run's names are the ones released.
     */
    private static int positionCount;
    private static int indexCount;
    private static int normalCount;
    private static int colorCount;
    private static int uvCount;
    /**
     * Cursors into the id arrays, advanced as each buffer is filled so the next mesh gets the next
     * unused name.
     */
    private static int positionIndex;
    private static int indexIndex;
    private static int normalIndex;
    private static int colorIndex;
    private static int uvIndex;
    /**
     * Position and index buffer names, one per mesh plus the final slot for the sprite batches.
     */
    private static int[] positionBufferIds;
    private static int[] indexBufferIds;
    /**
     * Unit normal along +Z, repeated for every vertex of the sprite-batch normal buffer.
     */
    private static final float[] defaultNormal = new float[] {
          0.0f, 0.0f, 1.0f
    };
    public static SpriteBatch backgroundBuffers = new SpriteBatch(1);
    public static SpriteBatch spriteBuffers = new SpriteBatch(2);
    public static SpriteBatch tileBuffers = new SpriteBatch(3);
    public static AimDots aimDots = new AimDots(4);
    public static SpriteBatch effectBuffers = new SpriteBatch(5);
    public static SpriteBatch uiBuffers = new SpriteBatch(6);
    /**
     * Registries keyed by Integer id; objectsById values are treated as MeshData when uploading,
     * and layerById values as GlRenderState in bindLoaders.
     */
    public static Map objectsById = new HashMap(90);
    public static Map layerById = new HashMap(80);
    public static Map cacheById = new HashMap(20);
    public static List renderQueue = new ArrayList(10);

    public static TransformedSceneNode sceneRenderer;

    /**
     * Loads materials 1 to 20, naming each by its id left-padded with zeros to three digits, so id
     * 7 becomes "007" and id 20 becomes "020".
     */
    public static void registerLabels() {
        for (int i = 1; i < 21; ++i) {
            String idStr = "" + i;
            while (idStr.length() < 3) {
                idStr = "0" + idStr;
            }
            MaterialLoader.loadMaterial(i, "" + idStr);
        }
    }

    public static void initBuffers(GL10 gl10) {
        if (GameRenderer.vboSupported) {
            GL11 gl11 = (GL11) gl10;
            // Deletion must come before resetCounters because it sizes the delete calls from the
            // previous run's counts; on the first run every count is zero and nothing is deleted.
            deleteBuffers(gl11);
            resetCounters();
            allocateBuffers(gl11);
            uploadBuffers(gl11);
            uploadDefaultBuffers(gl11);
        }
    }

    private static void allocateBuffers(GL11 gl11) {
        // Counts attributes across all meshes so each id array matches exactly the buffers
        // uploadBuffers will fill.
        sceneObjects = objectsById.values();
        for (final Object sceneObject : sceneObjects) {
            ++positionCount;
            ++indexCount;
            ++normalCount;
            if (((MeshData) sceneObject).hasColors()) {
                ++colorCount;
            }
            if (((MeshData) sceneObject).hasTexCoords()) {
                ++uvCount;
            }
        }
        // one more of each for the shared sprite batch buffers
        ++positionCount;
        ++indexCount;
        ++normalCount;
        ++colorCount;
        ++uvCount;
        // After the extra increments every count is at least one, so each array is always
        // generated.
        if (positionCount > 0) {
            positionBufferIds = new int[positionCount];
            gl11.glGenBuffers(positionCount, positionBufferIds, 0);
        }
        if (indexCount > 0) {
            indexBufferIds = new int[indexCount];
            gl11.glGenBuffers(indexCount, indexBufferIds, 0);
        }
        if (normalCount > 0) {
            normalBufferIds = new int[normalCount];
            gl11.glGenBuffers(normalCount, normalBufferIds, 0);
        }
        if (colorCount > 0) {
            colorBufferIds = new int[colorCount];
            gl11.glGenBuffers(colorCount, colorBufferIds, 0);
        }
        if (uvCount > 0) {
            uvBufferIds = new int[uvCount];
            gl11.glGenBuffers(uvCount, uvBufferIds, 0);
        }
    }

    public static void bindLoaders() {
        // Background, sprite and UI batches share the render state stored under layer 6, while
        // tiles, aim dots and effects share layer 7; a missing layer hands them null.
        backgroundBuffers.setMaterial(((GlRenderState) layerById.get(Integer.valueOf(6))));
        spriteBuffers.setMaterial(((GlRenderState) layerById.get(Integer.valueOf(6))));
        tileBuffers.setMaterial(((GlRenderState) layerById.get(Integer.valueOf(7))));
        aimDots.setMaterial(((GlRenderState) layerById.get(Integer.valueOf(7))));
        effectBuffers.setMaterial(((GlRenderState) layerById.get(Integer.valueOf(7))));
        uiBuffers.setMaterial(((GlRenderState) layerById.get(Integer.valueOf(6))));
    }

    public static void drawFrame(GL10 gl10) {
        // Clears the colour and depth buffers, enables 2D texturing on texture unit 0 with
        // texture-coordinate arrays, and turns off face culling, depth testing and lighting while
        // enabling blending.
        gl10.glClear(16384 | 256);
        gl10.glActiveTexture(33984);
        gl10.glEnable(3553);
        gl10.glClientActiveTexture(33984);
        gl10.glEnableClientState(32888);
        gl10.glDisable(2884);
        gl10.glDisable(2929);
        gl10.glEnable(3042);
        gl10.glDisable(2896);
        sceneRenderer.update2();
        // Draws each queued drawable in list order; the loop body is empty because the draw call
        // sits in the update clause.
        for (Iterator iter = renderQueue.iterator(); iter.hasNext(); ((SortableDrawable) iter.next()).draw(gl10)) {
        }
        if (GameRenderer.vboSupported) {
            GL11 gl11 = (GL11) gl10;
            // Unbinds both buffer targets so later client-side array pointers are not read as
            // offsets into a VBO.
            gl11.glBindBuffer(34962, 0);
            gl11.glBindBuffer(34963, 0);
        }
    }

    private static void uploadBuffers(GL11 gl11) {
        for (final Object sceneObject : sceneObjects) {
            // Each mesh gets position and normal buffers; the byte size is capacity times 4 bytes
            // per float, so a capacity of 300 uploads 1200 bytes, with static-draw usage, and the
            // mesh keeps the buffer name for drawing.
            currentBuffer = positionBufferIds[positionIndex];
            gl11.glBindBuffer(34962, currentBuffer);
            final FloatBuffer vertices = ((MeshData) sceneObject).getVertexBuffer();
            currentSize = vertices.capacity() * 4;
            gl11.glBufferData(34962, currentSize, vertices, 35044);
            ((MeshData) sceneObject).setVertexVbo(currentBuffer);
            ++positionIndex;
            currentBuffer = normalBufferIds[normalIndex];
            gl11.glBindBuffer(34962, currentBuffer);
            final FloatBuffer normals = ((MeshData) sceneObject).getNormalBuffer();
            currentSize = normals.capacity() * 4;
            gl11.glBufferData(34962, currentSize, normals, 35044);
            ((MeshData) sceneObject).setNormalVbo(currentBuffer);
            ++normalIndex;
            // Colour and texture-coordinate slots are consumed only for meshes that report them,
            // matching the counts from allocateBuffers.
            if (((MeshData) sceneObject).hasColors()) {
                currentBuffer = colorBufferIds[colorIndex];
                gl11.glBindBuffer(34962, currentBuffer);
                final FloatBuffer colors = ((MeshData) sceneObject).getColorBuffer();
                currentSize = colors.capacity() * 4;
                gl11.glBufferData(34962, currentSize, colors, 35044);
                ((MeshData) sceneObject).setColorVbo(currentBuffer);
                ++colorIndex;
            }
            if (((MeshData) sceneObject).hasTexCoords()) {
                currentBuffer = uvBufferIds[uvIndex];
                gl11.glBindBuffer(34962, currentBuffer);
                final FloatBuffer texCoords = ((MeshData) sceneObject).getTexCoordBuffer();
                currentSize = texCoords.capacity() * 4;
                gl11.glBufferData(34962, currentSize, texCoords, 35044);
                ((MeshData) sceneObject).setTexCoordVbo(currentBuffer);
                ++uvIndex;
            }
            // The array buffer is unbound before the index buffer is bound to the element target.
            gl11.glBindBuffer(34962, 0);
            currentBuffer = indexBufferIds[indexIndex];
            gl11.glBindBuffer(34963, currentBuffer);
            final ShortBuffer indices = ((MeshData) sceneObject).getIndexBuffer();
            // Indices are 16-bit, so the byte size is capacity times 2.
            currentSize = indices.capacity() * 2;
            gl11.glBufferData(34963, currentSize, indices, 35044);
            ((MeshData) sceneObject).setIndexVbo(currentBuffer);
            ++indexIndex;
            gl11.glBindBuffer(34963, 0);
        }
    }

    /**
     * Empties the mesh registry, five of the sprite batches and the render queue; aimDots,
     * layerById and cacheById are left as they are, and GL buffers stay allocated until the next
     * initBuffers.
     */
    public static void clearAll() {
        objectsById.clear();
        backgroundBuffers.clearItems();
        spriteBuffers.clearItems();
        tileBuffers.clearItems();
        effectBuffers.clearItems();
        uiBuffers.clearItems();
        renderQueue.clear();
    }

    private static void uploadDefaultBuffers(GL11 gl11) {
        // Uses the final slot of each id array, after all mesh buffers; 21600 bytes is 5400
        // floats, matching 1800 three-float normals, 28800 bytes is 7200 floats, 14400 bytes 3600
        // floats, and 3600 bytes holds 1800 shorts.
        currentBuffer = positionBufferIds[positionIndex];
        gl11.glBindBuffer(34962, currentBuffer);
        currentSize = 21600;
        final ByteBuffer vertexBytes = ByteBuffer.allocateDirect(currentSize);
        vertexBytes.order(ByteOrder.nativeOrder());
        final FloatBuffer vertices = vertexBytes.asFloatBuffer();
        // Position, colour and texture-coordinate buffers are uploaded zero-filled from freshly
        // allocated direct buffers with dynamic-draw usage, unlike the static normal and index
        // buffers.
        gl11.glBufferData(34962, currentSize, (Buffer) vertices, 35048);
        SpriteBatch.setVertexVbo(currentBuffer);
        ++positionIndex;
        currentBuffer = normalBufferIds[normalIndex];
        gl11.glBindBuffer(34962, currentBuffer);
        currentSize = 21600;
        final ByteBuffer normalBytes = ByteBuffer.allocateDirect(currentSize);
        normalBytes.order(ByteOrder.nativeOrder());
        final FloatBuffer normals = normalBytes.asFloatBuffer();
        for (int i = 0; i < 1800; ++i) {
            normals.put(defaultNormal);
        }
        // Rewinds so the upload starts at the first normal rather than after the last one written.
        normals.position(0);
        gl11.glBufferData(34962, currentSize, (Buffer) normals, 35044);
        SpriteBatch.setNormalVbo(currentBuffer);
        ++normalIndex;
        currentBuffer = colorBufferIds[colorIndex];
        gl11.glBindBuffer(34962, currentBuffer);
        currentSize = 28800;
        final ByteBuffer colorBytes = ByteBuffer.allocateDirect(currentSize);
        colorBytes.order(ByteOrder.nativeOrder());
        final FloatBuffer colors = colorBytes.asFloatBuffer();
        gl11.glBufferData(34962, currentSize, (Buffer) colors, 35048);
        SpriteBatch.setColorVbo(currentBuffer);
        ++colorIndex;
        currentBuffer = uvBufferIds[uvIndex];
        gl11.glBindBuffer(34962, currentBuffer);
        currentSize = 14400;
        final ByteBuffer texCoordBytes = ByteBuffer.allocateDirect(currentSize);
        texCoordBytes.order(ByteOrder.nativeOrder());
        final FloatBuffer texCoords = texCoordBytes.asFloatBuffer();
        gl11.glBufferData(34962, currentSize, (Buffer) texCoords, 35048);
        SpriteBatch.setTexCoordVbo(currentBuffer);
        ++uvIndex;
        gl11.glBindBuffer(34962, 0);
        currentBuffer = indexBufferIds[indexIndex];
        gl11.glBindBuffer(34963, currentBuffer);
        currentSize = 3600;
        final ByteBuffer indexBytes = ByteBuffer.allocateDirect(currentSize);
        indexBytes.order(ByteOrder.nativeOrder());
        final ShortBuffer indices = indexBytes.asShortBuffer();
        // Indices run 0 to 1799 in order, so element n refers to vertex n.
        for (short n = 0; n < 1800; ++n) {
            indices.put(n);
        }
        indices.position(0);
        gl11.glBufferData(34963, currentSize, (Buffer) indices, 35044);
        SpriteBatch.setIndexVbo(currentBuffer);
        ++indexIndex;
        gl11.glBindBuffer(34963, 0);
    }

    private static void resetCounters() {
        positionCount = 0;
        indexCount = 0;
        normalCount = 0;
        colorCount = 0;
        uvCount = 0;
        positionIndex = 0;
        indexIndex = 0;
        normalIndex = 0;
        colorIndex = 0;
        uvIndex = 0;
    }

    private static void deleteBuffers(GL11 gl11) {
        // Each delete uses the counts from the previous allocateBuffers, so the arrays and counts
        // must still be from that run.
        if (positionCount > 0) {
            gl11.glDeleteBuffers(positionCount, positionBufferIds, 0);
        }
        if (indexCount > 0) {
            gl11.glDeleteBuffers(indexCount, indexBufferIds, 0);
        }
        if (normalCount > 0) {
            gl11.glDeleteBuffers(normalCount, normalBufferIds, 0);
        }
        if (colorCount > 0) {
            gl11.glDeleteBuffers(colorCount, colorBufferIds, 0);
        }
        if (uvCount > 0) {
            gl11.glDeleteBuffers(uvCount, uvBufferIds, 0);
        }
        System.gc();
    }
}
