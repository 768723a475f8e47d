/*
 * Renders text as a textured quad mesh in an OpenGL ES scene, with optional line wrapping and
 * line-by-line scrolling. setText wraps changed text into lines when wrapping is on, hands the
 * mesh to TextRenderer and then calls rebuildBuffers, which turns the arrays into buffers and
 * snaps vertex positions to whole screen pixels. draw then either uploads the arrays into four
 * buffer objects, when GameRenderer.vboSupported is set, or passes client-side buffers, and
 * advances the scroll once per second when auto-scroll is on.
 */
package com.jalrorel.sdk.android;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class ScrollingTextMesh extends MeshNode {
    protected float width;
    protected float height;
    protected int textAlign;
    protected String text;
    protected int fontId;
    /**
     * World matrix written by transform(); rebuildBuffers then overwrites its x and y scale
     * entries before transforming vertices.
     */
    protected float[] transform = new float[16];
    protected boolean wrapEnabled = false;
    protected int[] bounds = new int[4];
    /**
     * Static scratch matrix shared by every instance, so transform calls on different meshes must
     * not run at the same time.
     */
    protected static float[] tmpMatrix = new float[16];

    public int[] vboIds;
    public FloatBuffer vertexBuffer;
    public FloatBuffer normalBuffer;
    public FloatBuffer texCoordBuffer2;
    public ShortBuffer indexBuffer;
    public float[] vertices;
    public float[] normals;
    public float[] texCoords;
    public short[] indices;
    public short[] lineOffsets;
    /**
     * Set by rebuildBuffers on the buffer-object path and cleared by uploadBuffers, so draw
     * uploads again only after the arrays were rebuilt.
     */
    public boolean needsUpload = false;
    public BitmapFont font = BitmapFont.getFont(0);

    private long lastScrollTime;
    private int scrollOffset;
    private int visibleLines;
    private int maxScroll;
    private boolean autoScroll = false;
    private boolean scrollable = false;

    public ScrollingTextMesh() {
        super(true);
    }

    /**
     * Converts a coordinate from the 480-unit virtual height to screen pixels, rounds half away
     * from zero and converts back; e.g. on an 800-pixel screen 10.1 becomes 16.83 pixels, rounds
     * to 17 and returns 10.2.
     */
    private static float pixelAlign(float coord) {
        int screenDim = TouchState.screenHeight;
        return (int)(0.5f * (coord > 0.0f ? 1 : -1) + (float)screenDim * coord / 480.0f) * 480.0f / (float)screenDim;
    }

    @Override
    public void setZ(float z) {
        super.setZ(z);
        // Depth follows z truncated to an int, e.g. 2.7 gives 2; both setPosition overloads do the
        // same.
        setDepth((int)z);
    }

    @Override
    public void setPosition(float x, float y, float z) {
        super.setPosition(x, y, z);
        setDepth((int)z);
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    public void setText(String str, int fontId) {
        // Equal strings, or null on both sides, count as unchanged, so setting the same text again
        // skips wrapping and rendering.
        boolean changed = str == null ? (text != null) : !str.equals(text);
        this.fontId = 16;

        if (changed) {
            text = str;

            if (wrapEnabled && text != null) {
                // Bounds are centred on the origin, e.g. width 200 and height 100 give -100, -50
                // to 100, 50.
                bounds = new int[]{-(int)width / 2, -(int)height / 2, (int)width / 2, (int)height / 2};
                lineOffsets = font.wrapLines(text, 0, text.length(), (int)width);
                scrollOffset = 0;
                // maxScroll is one less than the number of wrapped line offsets; scrolling is
                // enabled only when it exceeds the lines that fit, e.g. 10 offsets, height 60 and
                // line height 20 give 9 against 3, so the text scrolls.
                maxScroll = lineOffsets.length - 1;
                visibleLines = (int)height / font.lineHeight;
                scrollable = maxScroll > visibleLines;
                lastScrollTime = System.currentTimeMillis();
            }

            // rebuildBuffers runs after TextRenderer has been given the mesh, so the buffers are
            // built from the arrays as they stand after rendering.
            TextRenderer.register(this);
            TextRenderer.render(this);
            rebuildBuffers();
        }
    }

    public void setTextAndFont(String str, int fontId, int fontId2) {
        // The font is swapped before setText, so any wrapping uses the new font's metrics.
        font = BitmapFont.getFont(fontId2);
        setText(str, fontId);
    }

    @Override
    public void draw(GL10 gl) {
        if (isEffectivelyVisible()) {
            if (text == null || text.length() == 0) return;
            // Nothing is drawn until the arrays exist and rebuildBuffers has produced the vertex
            // buffer.
            if (vertexBuffer == null || normals == null || indices == null) return;

            // Auto-scroll
            if (autoScroll && scrollable && System.currentTimeMillis() - lastScrollTime > 1000L) {
                scrollOffset++;
                if (scrollOffset + visibleLines > maxScroll) {
                    scrollOffset = 0;
                }
                setScrollOffset(scrollOffset);
                lastScrollTime = System.currentTimeMillis();
            }

            // The current matrix is reset because rebuildBuffers already moved the vertices
            // through transform.
            gl.glLoadIdentity();

            if (GameRenderer.vboSupported) {
                GL11 vboGl = (GL11) gl;
                TextRenderer.getFont(fontId).applyState(gl, false, true);
                // The upload happens here because it needs the GL11 context, which only draw
                // receives.
                if (needsUpload) {
                    uploadBuffers(vboGl);
                }
                // Texture coordinates
                vboGl.glClientActiveTexture(33984);
                // Buffer slots follow uploadBuffers: 0 vertices, 1 normals, 2 texture coordinates,
                // 3 indices.
                vboGl.glBindBuffer(34962, vboIds[2]);
                vboGl.glTexCoordPointer(2, 5126, 0, 0);
                // Vertices
                vboGl.glBindBuffer(34962, vboIds[0]);
                vboGl.glVertexPointer(3, 5126, 0, 0);
                // Normals
                vboGl.glBindBuffer(34962, vboIds[1]);
                vboGl.glNormalPointer(5126, 0, 0);
                // Draw
                vboGl.glBindBuffer(34963, vboIds[3]);
                vboGl.glDrawElements(4, indices.length, 5123, 0);
                // Unbind
                vboGl.glBindBuffer(34962, 0);
                vboGl.glBindBuffer(34963, 0);
            } else {
                // Client-side vertex arrays
                TextRenderer.getFont(fontId).applyState(gl, false, true);
                // Uses the direct buffers that rebuildBuffers built for this path.
                gl.glTexCoordPointer(2, 5126, 0, texCoordBuffer2);
                gl.glVertexPointer(3, 5126, 0, vertexBuffer);
                gl.glNormalPointer(5126, 0, normalBuffer);
                gl.glDrawElements(4, indices.length, 5123, indexBuffer);
            }
        }
    }

    public void uploadBuffers(GL11 gl) {
        // Old buffer names are deleted only when registered in TextRenderer.bufferIds. The same
        // int[4] is refilled, so the registry entry stays current.
        if (vboIds != null) {
            if (TextRenderer.bufferIds.contains(vboIds)) {
                gl.glDeleteBuffers(4, vboIds, 0);
            }
        } else {
            vboIds = new int[4];
        }

        gl.glGenBuffers(4, vboIds, 0);

        if (!TextRenderer.bufferIds.contains(vboIds)) {
            TextRenderer.bufferIds.add(vboIds);
        }

        // Upload vertices
        gl.glBindBuffer(34962, vboIds[0]);
        // glBufferData takes sizes in bytes: 4 per float and 2 per short index.
        gl.glBufferData(34962, vertexBuffer.capacity() * 4, vertexBuffer, 35044);
        gl.glBindBuffer(34962, 0);

        // Upload normals
        gl.glBindBuffer(34962, vboIds[1]);
        gl.glBufferData(34962, normalBuffer.capacity() * 4, normalBuffer, 35044);
        gl.glBindBuffer(34962, 0);

        // Upload texcoords
        gl.glBindBuffer(34962, vboIds[2]);
        gl.glBufferData(34962, texCoordBuffer2.capacity() * 4, texCoordBuffer2, 35044);
        gl.glBindBuffer(34962, 0);

        // Upload indices
        gl.glBindBuffer(34963, vboIds[3]);
        gl.glBufferData(34963, indexBuffer.capacity() * 2, indexBuffer, 35044);
        gl.glBindBuffer(34963, 0);

        needsUpload = false;
    }

    @Override
    public void setPosition(float[] pos) {
        super.setPosition(pos);
        setDepth((int)pos[2]);
    }

    @Override
    protected void transform(float[] parentMatrix, boolean force) {
        // Recomputes only when visible and either forced or dirty, and rebuilds the buffers
        // because vertex positions depend on transform.
        if (isEffectivelyVisible() && (force || dirty)) {
            updateWorldMatrix(tmpMatrix);
            Matrix4.multiplyInto(tmpMatrix, parentMatrix, transform);
            dirty = false;
            rebuildBuffers();
        }
    }

    public void setHeight(float h) {
        // Wrapping turns on only above 35 units, e.g. 36 enables it and 35 does not; it takes
        // effect on the next setText with changed text.
        wrapEnabled = h > 35.0f;
        height = h;
    }

    public void setWidth(float w) {
        width = w;
    }

    @Override
    public void draw() {
        TextRenderer.renderables.remove(this);
        super.draw();
    }

    public void setTextAlign(int align) {
        textAlign = align;
    }

    @Override
    public SceneNode duplicate() {
        // Height and width are copied before the text, so the clone wraps the same way; setText on
        // the clone renders because its text starts null, while a null source text leaves the
        // clone without buffers.
        ScrollingTextMesh clone = new ScrollingTextMesh();
        clone.setVisible(visible);
        clone.setLayerIndex(layerIndex);
        clone.setPosition(position);
        clone.setLocalMatrix(localMatrix);
        clone.setTextAlign(textAlign);
        clone.setHeight(height);
        clone.setWidth(width);
        clone.setFont(font);
        clone.setText(text, fontId);
        return clone;
    }

    /**
     * The offset is stored as given and the text is rendered again; clamping is done only by
     * scrollBy.
     */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
        TextRenderer.render(this);
        rebuildBuffers();
    }

    public int scrollBy(int lines) {
        if (scrollable) {
            // Clamps the move so the window stays between 0 and maxScroll - visibleLines and
            // returns the lines actually moved; e.g. offset 5, 3 visible, maxScroll 9 and a
            // request of 4 gives 1. A text that cannot scroll returns 0 without rendering.
            if (visibleLines + scrollOffset + lines > maxScroll) {
                lines = maxScroll - visibleLines - scrollOffset;
            } else if (scrollOffset + lines < 0) {
                lines = -scrollOffset;
            }
            setScrollOffset(scrollOffset + lines);
        } else {
            lines = 0;
        }
        return lines;
    }

    public void allocateQuads(int count) {
        // Six vertices per quad with three floats each for position and normal and two for
        // texture, e.g. 10 quads give 180, 180, 120 and 60 entries.
        vertices = new float[count * 6 * 3];
        normals = new float[count * 6 * 3];
        texCoords = new float[count * 6 * 2];
        indices = new short[count * 6];

        // Indices count 0 to n - 1, so each vertex is used exactly once and none are shared
        // between triangles.
        for (short i = 0; i < indices.length; i++) {
            indices[i] = i;
        }

        // Every normal points along +z.
        for (int i = 0; i < normals.length / 3; i++) {
            normals[i * 3] = 0.0f;
            normals[i * 3 + 1] = 0.0f;
            normals[i * 3 + 2] = 1.0f;
        }
    }

    public BitmapFont getFont() {
        return font;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public String getText() {
        return text;
    }

    public void rebuildBuffers() {
        // Returns early until allocateQuads, or whatever fills these arrays, has created all four
        // of them.
        if (normals == null || texCoords == null || indices == null || vertices == null) return;

        // The buffer-object path only wraps the arrays, because glBufferData copies them at
        // upload; the client-array path copies them into direct native-order buffers for the
        // pointer calls in draw.
        if (GameRenderer.vboSupported) {
            needsUpload = true;
            normalBuffer = FloatBuffer.wrap(normals);
            texCoordBuffer2 = FloatBuffer.wrap(texCoords);
            indexBuffer = ShortBuffer.wrap(indices);
        } else {
            int len = normals.length;
            ByteBuffer bb = ByteBuffer.allocateDirect(len * 4);
            bb.order(ByteOrder.nativeOrder());
            normalBuffer = bb.asFloatBuffer();
            normalBuffer.put(normals, 0, len);
            ((Buffer) normalBuffer).position(0);

            len = texCoords.length;
            bb = ByteBuffer.allocateDirect(len * 4);
            bb.order(ByteOrder.nativeOrder());
            texCoordBuffer2 = bb.asFloatBuffer();
            texCoordBuffer2.put(texCoords, 0, len);
            ((Buffer) texCoordBuffer2).position(0);

            len = indices.length;
            bb = ByteBuffer.allocateDirect(len * 2);
            bb.order(ByteOrder.nativeOrder());
            indexBuffer = bb.asShortBuffer();
            indexBuffer.put(indices, 0, len);
            ((Buffer) indexBuffer).position(0);
        }

        // Screen-align vertices
        ByteBuffer dest = ByteBuffer.allocateDirect(vertices.length * 4);
        dest.order(ByteOrder.nativeOrder());
        vertexBuffer = dest.asFloatBuffer();

        int numVertices = vertices.length / 3;
        // Ignoring the rest of transform, scaling by 480 / screen height and then applying
        // pixelAlign rounds each coordinate to whole screen pixels in 480-unit space; e.g. on an
        // 800-pixel screen 17.3 becomes 10.38, rounds to 17 pixels and is stored as 10.2.
        transform[0] = 480.0f / TouchState.screenHeight;
        transform[5] = 480.0f / TouchState.screenHeight;

        for (int i = 0; i < numVertices; i++) {
            float[] v = new float[4];
            System.arraycopy(vertices, i * 3, v, 0, 3);
            // w is set to 1 so the translation part of transform applies.
            v[3] = 1.0f;
            Matrix4.transformVector(v, transform, v);
            v[0] = pixelAlign(v[0]);
            v[1] = pixelAlign(v[1]);
            vertexBuffer.put(v, 0, 3);
        }
        ((Buffer) vertexBuffer).position(0);
    }
}
