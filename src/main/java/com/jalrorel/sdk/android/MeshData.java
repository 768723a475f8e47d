/*
 * Holds GL-ready direct buffers for positions, normals, colours and the first UV set, plus the
 * buffer-object ids a renderer records after upload. setPositions alone builds the index buffer
 * and count, so it must run before the mesh is drawn. The other setters are independent; any left
 * unset leaves its getter returning null and hasColors or hasTexCoords false. The ids are only
 * stored and returned here, defaulting to 0.
 */
package com.jalrorel.sdk.android;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The arrays of one mesh as read by MeshLoader, in direct buffers for GL. Mesh files carry no
 * indices: each three vertices in a row are a triangle.
 */
public class MeshData {
    private FloatBuffer vertexBuffer;
    private FloatBuffer normalBuffer;
    private FloatBuffer colorBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private int indexCount;
    private int flags;
    private int vertexBufferId, normalBufferId, colorBufferId, texCoordBufferId, indexBufferId;

    private static FloatBuffer wrap(float[] values) {
        // Four bytes per float; native byte order lets GL read the values as they are.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 for readers to start at the
        // first value.
        buffer.put(values).position(0);
        return buffer;
    }

    public void setPositions(float[] positions) {
        vertexBuffer = wrap(positions);
        // Three floats per vertex: 9 floats give 3 vertices, and any trailing partial vertex is
        // dropped by the integer division.
        indexCount = positions.length / 3;
        // Two bytes per short index; the indices just count 0, 1, 2, … so drawing them follows the
        // vertex order.
        indexBuffer = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int i = 0; i < indexCount; i++) {
            indexBuffer.put((short) i);
        }
        // Rewound after filling so GL reads from index 0.
        indexBuffer.position(0);
    }

    public void setNormals(float[] normals) {
        normalBuffer = wrap(normals);
    }

    public void setColors(float[] colors) {
        colorBuffer = wrap(colors);
    }

    /** Only the first UV set is drawn. */
    public void setUvs(int set, float[] uvs) {
        if (set == 0) {
            texCoordBuffer = wrap(uvs);
        }
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean hasColors() {
        return colorBuffer != null;
    }

    public boolean hasTexCoords() {
        return texCoordBuffer != null;
    }

    /** Whether the material may switch on the colour array: only a mesh with colours has one. */
    public boolean getTextureFlag() {
        return hasColors();
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public FloatBuffer getNormalBuffer() {
        return normalBuffer;
    }

    public FloatBuffer getColorBuffer() {
        return colorBuffer;
    }

    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public void setVertexVbo(int id) {
        vertexBufferId = id;
    }

    public void setNormalVbo(int id) {
        normalBufferId = id;
    }

    public void setColorVbo(int id) {
        colorBufferId = id;
    }

    public void setTexCoordVbo(int id) {
        texCoordBufferId = id;
    }

    public void setIndexVbo(int id) {
        indexBufferId = id;
    }

    public int getVertexBufferId() {
        return vertexBufferId;
    }

    public int getNormalBufferId() {
        return normalBufferId;
    }

    public int getColorBufferId() {
        return colorBufferId;
    }

    public int getTexCoordBufferId() {
        return texCoordBufferId;
    }

    public int getIndexBufferId() {
        return indexBufferId;
    }
}
