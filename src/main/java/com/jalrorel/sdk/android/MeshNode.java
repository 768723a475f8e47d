package com.jalrorel.sdk.android;

import java.nio.FloatBuffer;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Scene node that renders a mesh, using vertex buffer objects when
 * supported and client-side arrays otherwise.
 */
public class MeshNode extends SortableDrawable {

    /** The geometry data to render. */
    protected MeshData data;

    /** The material/render state to use. */
    protected GlRenderState material;

    /** Whether this node is drawn and kept in the render queue. */
    protected boolean registered;

    /** Layer index, taken from the material's texture key. */
    protected int layer;

    /** Cached combined transformation matrix. */
    protected float[] matrix2;

    /** Buffer identifier cache. */
    protected static int bufferId;

    /** Scratch matrix for world transform computation. */
    private static float[] tempMatrix = new float[16];

    /** Cached vertex count. */
    protected static int vertexCount;

    /** Color buffer for rendering. */
    protected static FloatBuffer colorBuffer;

    /** Texture coordinate buffer for rendering. */
    protected static FloatBuffer texCoordBuffer;

    /** Flag from the mesh data passed on to the material. */
    protected static boolean textureFlag;

    /**
     * Constructs a mesh node.
     *
     * @param registered whether this node is drawn and kept in the render queue
     */
    public MeshNode(boolean registered) {
        this.registered = registered;
        matrix2 = new float[16];
        // The matrix starts as identity, so a node drawn before its first transform uses identity.
        Matrix4.setIdentity(matrix2);
        data = null;
        material = null;
        layer = 0;
        order = 0;
    }

    /**
     * Sets the layer.
     *
     * @param layer the layer index
     */
    public void setLayer(int layer) {
        this.layer = layer;
    }

    /**
     * Sets the mesh data.
     *
     * @param data the mesh data
     */
    public void setData(MeshData data) {
        this.data = data;
    }

    /**
     * Sets the material. Updates layer from texture key.
     *
     * @param material the material state
     */
    public void setMaterial(GlRenderState material) {
        this.material = material;
        // material must be non-null. The layer is overwritten with its texture key.
        setLayer(material.getTextureKey());
    }

    @Override
    public void draw(GL10 gl) {
        if (isEffectivelyVisible() && registered) {
            bindBuffers(gl);
            drawElements(gl);
        }
    }

    @Override
    protected void transform(float[] parentMatrix, boolean forceUpdate) {
        // An invisible node skips recomputation. A forced update then sets changed, so the matrix
        // is rebuilt once the node is visible again.
        if (visible) {
            if (registered && (changed || forceUpdate)) {
                updateWorldMatrix(tempMatrix);
                // tempMatrix is static, so transforms must not run concurrently. The result is
                // local * parent.
                Matrix4.multiplyInto(tempMatrix, parentMatrix, matrix2);
                changed = false;
            }
        } else if (forceUpdate) {
            changed = true;
        }
    }

    @Override
    public void update() {
        // Sorting after each insert keeps the queue ordered for drawing. contains() keeps a node
        // from being queued twice.
        if (registered && !ModelCache.renderQueue.contains(this)) {
            ModelCache.renderQueue.add(this);
            Collections.sort(ModelCache.renderQueue);
        }
    }

    /**
     * Applies the material and binds color and texture coordinate buffers.
     *
     * @param gl the OpenGL context
     */
    protected void bindBuffers(GL10 gl) {
        // The cast to GL11 happens only when VBOs are supported.
        if (GameRenderer.vboSupported) {
            GL11 gl11 = (GL11) gl;
            textureFlag = data.getTextureFlag();
            material.applyState(gl, textureFlag, true);
            // The color array is bound only while client state is enabled by the material.
            if (GlRenderState.clientStateEnabled) {
                bufferId = data.getColorBufferId();
                gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
                gl11.glColorPointer(4, GL10.GL_FLOAT, 0, 0);
            }
            gl11.glClientActiveTexture(GL10.GL_TEXTURE0);
            bufferId = data.getTexCoordBufferId();
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
            gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
        } else {
            textureFlag = data.getTextureFlag();
            texCoordBuffer = data.getTexCoordBuffer();
            material.applyState(gl, textureFlag, true);
            if (GlRenderState.clientStateEnabled) {
                colorBuffer = data.getColorBuffer();
                gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
            }
            gl.glClientActiveTexture(GL10.GL_TEXTURE0);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        }
    }

    /**
     * Binds vertex and normal data and draws the mesh elements.
     *
     * @param gl the OpenGL context
     */
    protected void drawElements(GL10 gl) {
        if (GameRenderer.vboSupported) {
            GL11 gl11 = (GL11) gl;
            bufferId = data.getVertexBufferId();
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
            gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
            bufferId = data.getNormalBufferId();
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
            gl11.glNormalPointer(GL10.GL_FLOAT, 0, 0);
            bufferId = data.getIndexBufferId();
            gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, bufferId);
            // glLoadMatrixf replaces the current matrix, so matrix2 must already include the
            // parent transform.
            gl.glLoadMatrixf(matrix2, 0);
            gl11.glDrawElements(GL10.GL_TRIANGLES, data.getIndexCount(), GL10.GL_UNSIGNED_SHORT, 0);
            // Unbind the buffers: while a buffer is bound, pointer arguments in later client-array
            // draws are read as buffer offsets.
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
            gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
        } else {
            FloatBuffer vb = data.getVertexBuffer();
            // The vertex count comes from the vertex buffer size; for example, 300 floats gives 100.
            vertexCount = vb.capacity() / 3;
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vb);
            gl.glNormalPointer(GL10.GL_FLOAT, 0, data.getNormalBuffer());
            gl.glLoadMatrixf(matrix2, 0);
            gl.glDrawElements(GL10.GL_TRIANGLES, data.getIndexCount(), GL10.GL_UNSIGNED_SHORT, data.getIndexBuffer());
        }
    }

    @Override
    public void draw() {
        if (registered) {
            // Only registered nodes are ever added to the queue in update().
            ModelCache.renderQueue.remove(this);
        }
    }

    @Override
    public SceneNode duplicate() {
        // data and material are shared with the copy, not cloned. setLayer runs after setMaterial,
        // so the original's layer overrides the texture key.
        MeshNode node = new MeshNode(registered);
        node.setVisible(visible);
        node.setData(data);
        node.setLayerIndex(layerIndex);
        node.setPosition(position);
        node.setLocalMatrix(localMatrix);
        node.setScale(scale[0], scale[1], scale[2]);
        node.setMaterial(material);
        node.setLayer(layer);
        node.setPriority(order);
        return node;
    }
}
