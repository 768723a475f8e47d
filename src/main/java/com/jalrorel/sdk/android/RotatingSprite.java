/*
 * A scene node drawn as one textured, tinted quad made of two triangles (six vertices) and rotated
 * in the plane about its position. Setting frame, row or column fetches a rectangle from FrameData
 * and rebuilds the local vertices and UVs. When the sprite is dirty or the update is forced,
 * transform builds a matrix from the stored cos/sin, scale and position and writes world vertices.
 * update and draw add this sprite to, or remove it from, a ModelCache list chosen by type, and the
 * getters expose the live arrays.
 */
package com.jalrorel.sdk.android;

/** Quad-based sprite with its own rotation, frame and tint. */
public class RotatingSprite extends SceneNode {
    /**
     * Scratch buffers shared by every instance: rebuildMesh and applyColorTint overwrite them on
     * each call, so their contents only matter inside that call.
     */
    private static int[] frameSize = new int[4];
    private static int[] frameOffset = new int[2];
    private static int[] texelUvs = new int[12];
    private static float[] tintColor = new float[4];
    /**
     * 24 floats, one RGBA per vertex for six vertices; all zero until a colour index is set.
     */
    private float[] colors;
    private int colorIndex;
    /**
     * Type selects the z depth in rebuildMesh and the ModelCache list in update and draw.
     */
    private int type;
    private float cos;
    /**
     * localVerts and worldVerts each hold six xyz vertices (18 floats); uvCoords holds six uv
     * pairs.
     */
    private float[] localVerts;
    private int frame;
    private int column;
    private float[] uvCoords;
    private float sin;
    private float angle;
    private float[] modelMatrix;
    private float[] worldVerts;
    private int row;

    public RotatingSprite(int type) {
        this.type = type;
        this.modelMatrix = new float[16];
        Matrix4.setIdentity(this.modelMatrix);
        this.localVerts = new float[18];
        this.worldVerts = new float[18];
        this.colors = new float[24];
        this.uvCoords = new float[12];
        // cos 1 and sin 0 match the initial angle of zero, so transform starts with no rotation.
        this.cos = 1f;
        this.sin = 0f;
        // -1 marks frame, row, column and colour as not yet set, so the first setter call with any
        // other value triggers a rebuild or a tint.
        this.frame = -1;
        this.row = -1;
        this.column = -1;
        this.colorIndex = -1;
    }

    private void updateTrig(float angleDegrees) {
        this.cos = (float) Math.cos(Math.toRadians(angleDegrees));
        this.sin = (float) Math.sin(Math.toRadians(angleDegrees));
    }

    private void applyColorTint() {
        // Reached when the index is set back to -1; colors then keep the previous tint.
        if (this.colorIndex == -1) {
            return;
        }
        switch (this.colorIndex) {
            case 0:
                tintColor[0] = 1f;
                tintColor[1] = 0f;
                tintColor[2] = 0f;
                tintColor[3] = 1f;
                break;
            case 1:
                tintColor[0] = 0f;
                tintColor[1] = 0f;
                tintColor[2] = 1f;
                tintColor[3] = 1f;
                break;
            case 2:
                tintColor[0] = 0f;
                tintColor[1] = 1f;
                tintColor[2] = 0f;
                tintColor[3] = 1f;
                break;
            case 3:
                tintColor[0] = 1f;
                tintColor[1] = 1f;
                tintColor[2] = 0f;
                tintColor[3] = 1f;
                break;
            case 4:
                tintColor[0] = 0.5f;
                tintColor[1] = 1f;
                tintColor[2] = 1f;
                tintColor[3] = 1f;
                break;
            case 5:
                tintColor[0] = 1f;
                tintColor[1] = 0.5f;
                tintColor[2] = 1f;
                tintColor[3] = 1f;
                break;
            case 6:
                tintColor[0] = 1f;
                tintColor[1] = 1f;
                tintColor[2] = 1f;
                tintColor[3] = 1f;
                break;
            case 7:
                tintColor[0] = 0.25f;
                tintColor[1] = 0.25f;
                tintColor[2] = 0.25f;
                tintColor[3] = 1f;
                break;
            default:
                tintColor[0] = 1f;
                tintColor[1] = 1f;
                tintColor[2] = 1f;
                tintColor[3] = 1f;
        }
        // The same colour is copied to all six vertices, so the quad is tinted uniformly.
        for (int i = 0; i < 6; i++) {
            System.arraycopy(tintColor, 0, this.colors, i * 4, 4);
        }
    }

    private void rebuildMesh() {
        FrameData.getFrameRect(this.frame, this.row, this.column, frameSize, frameOffset);
        // frameSize is read as x, y, width, height in texels. The UV corners follow the vertex
        // order below: (x, y+h), (x+w, y+h), (x+w, y), (x+w, y), (x, y), (x, y+h).
        texelUvs[0] = frameSize[0];
        texelUvs[1] = frameSize[1] + frameSize[3];
        texelUvs[2] = frameSize[0] + frameSize[2];
        texelUvs[3] = frameSize[1] + frameSize[3];
        texelUvs[4] = frameSize[0] + frameSize[2];
        texelUvs[5] = frameSize[1];
        texelUvs[6] = frameSize[0] + frameSize[2];
        texelUvs[7] = frameSize[1];
        texelUvs[8] = frameSize[0];
        texelUvs[9] = frameSize[1];
        texelUvs[10] = frameSize[0];
        texelUvs[11] = frameSize[1] + frameSize[3];

        // Texel positions are divided by 1024 to give normalized coordinates; e.g. texel 256
        // becomes 0.25.
        for (int i = 0; i < 12; i++) {
            if (i % 2 == 0) {
                this.uvCoords[i] = (float) texelUvs[i] / 1024.0f;
            } else {
                this.uvCoords[i] = (float) texelUvs[i] / 1024.0f;
            }
        }

        // The quad hangs down from frameOffset. The first triangle uses corners (ox, oy−h), (ox+w,
        // oy−h) and (ox+w, oy), and the second uses (ox+w, oy), (ox, oy) and (ox, oy−h), covering
        // x from ox to ox+w and y from oy−h to oy.
        this.localVerts[0] = (float) frameOffset[0];
        this.localVerts[1] = (float) (frameOffset[1] - frameSize[3]);
        this.localVerts[3] = (float) (frameOffset[0] + frameSize[2]);
        this.localVerts[4] = (float) (frameOffset[1] - frameSize[3]);
        this.localVerts[6] = (float) (frameOffset[0] + frameSize[2]);
        this.localVerts[7] = (float) frameOffset[1];
        this.localVerts[9] = (float) (frameOffset[0] + frameSize[2]);
        this.localVerts[10] = (float) frameOffset[1];
        this.localVerts[12] = (float) frameOffset[0];
        this.localVerts[13] = (float) frameOffset[1];
        this.localVerts[15] = (float) frameOffset[0];
        this.localVerts[16] = (float) (frameOffset[1] - frameSize[3]);

        // Depth per type: 1 gives -2, 2 gives 0, 3 gives 5, and 4 to 6 give 30; any other type
        // stays at 0.
        float z = 0.0f;
        switch (this.type) {
            case 1:
                z = -2.0f;
                break;
            case 2:
                z = 0.0f;
                break;
            case 3:
                z = 5.0f;
                break;
            case 4:
            case 5:
            case 6:
                z = 30.0f;
                break;
        }

        this.localVerts[2] = z;
        this.localVerts[5] = z;
        this.localVerts[8] = z;
        this.localVerts[11] = z;
        this.localVerts[14] = z;
        this.localVerts[17] = z;

        // The local vertices changed, so the next transform recomputes world vertices even without
        // force.
        this.dirty = true;
    }

    public int getRow() {
        return this.row;
    }

    @Override
    public void setRotation(float x, float y, float z, float degrees) {
        // Only x is used, as the absolute angle in degrees; y, z and degrees are ignored.
        setAngle(x);
    }

    public void setRow(int row) {
        // This setter and the other cell setters rebuild only when the value actually changes.
        if (this.row != row) {
            this.row = row;
            rebuildMesh();
        }
    }

    public void setCell(int frame, int row, int column) {
        if (this.frame != frame || this.column != column || this.row != row) {
            this.frame = frame;
            this.row = row;
            this.column = column;
            rebuildMesh();
        }
    }

    @Override
    protected void transform(float[] parentMatrix, boolean force) {
        if (this.visible) {
            if (this.dirty || force) {
                // Column-major layout: rotation by (cos, sin), scaled per axis, goes in the
                // top-left 2×2 and translation in 12 and 13. Only the parent's z translation
                // (index 14) is added; its x, y and rotation are not applied.
                Matrix4.setIdentity(this.modelMatrix);
                this.modelMatrix[0] = this.cos * this.scale[0];
                this.modelMatrix[4] = -this.sin * this.scale[1];
                this.modelMatrix[12] = this.position[0];
                this.modelMatrix[1] = this.sin * this.scale[0];
                this.modelMatrix[5] = this.cos * this.scale[1];
                this.modelMatrix[13] = this.position[1];
                this.modelMatrix[10] = this.scale[2];
                this.modelMatrix[14] = this.position[2] + parentMatrix[14];

                // Vertex 3 repeats vertex 2 and vertex 5 repeats vertex 0, so those are copied
                // rather than transformed; this relies on vertices 2 and 0 being computed earlier
                // in the loop. Example: with cos 1, sin 0, scale 1 and position (10, 20), local
                // (0, -16) becomes world (10, 4).
                for (int i = 0; i < 6; i++) {
                    if (i == 3) {
                        this.worldVerts[9] = this.worldVerts[6];
                        this.worldVerts[10] = this.worldVerts[7];
                        this.worldVerts[11] = this.worldVerts[8];
                    } else if (i == 5) {
                        this.worldVerts[15] = this.worldVerts[0];
                        this.worldVerts[16] = this.worldVerts[1];
                        this.worldVerts[17] = this.worldVerts[2];
                    } else {
                        this.worldVerts[i * 3] = this.localVerts[i * 3] * this.modelMatrix[0]
                                + this.localVerts[i * 3 + 1] * this.modelMatrix[4]
                                + this.modelMatrix[12];
                        this.worldVerts[i * 3 + 1] = this.localVerts[i * 3] * this.modelMatrix[1]
                                + this.localVerts[i * 3 + 1] * this.modelMatrix[5]
                                + this.modelMatrix[13];
                        this.worldVerts[i * 3 + 2] = this.localVerts[i * 3 + 2] * this.modelMatrix[10]
                                + this.modelMatrix[14];
                    }
                }

                this.dirty = false;
                this.dirty = false;
            }
        } else if (force) {
            // A hidden sprite skips the work but stays dirty, so it recomputes once it is visible
            // again.
            this.dirty = true;
        }
    }

    @Override
    public void update() {
        // Each list receives this sprite at most once, because contains is checked before adding
        // on repeated update calls. Type 4 and unknown types are not registered.
        switch (this.type) {
            case 1:
                if (!ModelCache.backgroundBuffers.items.contains(this)) {
                    ModelCache.backgroundBuffers.items.add(this);
                }
                return;
            case 2:
                if (!ModelCache.spriteBuffers.items.contains(this)) {
                    ModelCache.spriteBuffers.items.add(this);
                }
                return;
            case 3:
                if (!ModelCache.tileBuffers.items.contains(this)) {
                    ModelCache.tileBuffers.items.add(this);
                }
                return;
            case 5:
                if (!ModelCache.effectBuffers.items.contains(this)) {
                    ModelCache.effectBuffers.items.add(this);
                }
                return;
            case 6:
                if (!ModelCache.uiBuffers.items.contains(this)) {
                    ModelCache.uiBuffers.items.add(this);
                }
                return;
            default:
        }
    }

    public void setSin(float sin) {
        this.sin = sin;
        markDirty();
    }

    @Override
    public void rotate(float x, float y, float z, float degrees) {
        // Only x is used, as an angle increment in degrees.
        rotate(x);
    }

    public int getColumn() {
        return this.column;
    }

    public void rotate(float angle) {
        // Adds to the stored angle and recomputes cos/sin from the total; a zero step changes
        // nothing and is not marked dirty.
        if (angle != 0f) {
            this.angle += angle;
            updateTrig(this.angle);
            markDirty();
        }
    }

    /**
     * Parameters come in the order sin, then cos. angle is not updated, so a later rotate or
     * setAngle recomputes cos/sin from the stored angle and replaces these values.
     */
    public void setCosSin(float sin, float cos) {
        this.cos = cos;
        this.sin = sin;
        markDirty();
    }

    public void lookAt(float x, float y) {
        float dx = x - this.position[0];
        float dy = y - this.position[1];
        // Points the quad's local +y axis at (x, y), since the matrix maps (0, 1) to (−sin, cos) =
        // (dx, dy)/d. If the target equals the position, d is 0 and cos and sin become NaN.
        float d = (float) Math.sqrt(dx * dx + dy * dy);
        this.cos = dy / d;
        this.sin = -dx / d;
        markDirty();
    }

    @Override
    public void draw() {
        // Mirrors update and removes the sprite from the same list that update adds it to.
        switch (this.type) {
            case 1:
                ModelCache.backgroundBuffers.items.remove(this);
                return;
            case 2:
                ModelCache.spriteBuffers.items.remove(this);
                return;
            case 3:
                ModelCache.tileBuffers.items.remove(this);
                return;
            case 5:
                ModelCache.effectBuffers.items.remove(this);
                return;
            case 6:
                ModelCache.uiBuffers.items.remove(this);
                return;
            default:
        }
    }

    public void setColumn(int column) {
        if (this.column != column) {
            this.column = column;
            rebuildMesh();
        }
    }

    @Override
    public SceneNode duplicate() {
        // Only type carries over; frame, cell, colour, angle and transform start at the
        // constructor defaults.
        return new RotatingSprite(this.type);
    }

    public void setAngle(float angle) {
        if (this.angle != angle) {
            this.angle = angle;
            updateTrig(this.angle);
            markDirty();
        }
    }

    public void setFrame(int frame) {
        if (this.frame != frame) {
            this.frame = frame;
            rebuildMesh();
        }
    }

    public void setColorIndex(int colorIndex) {
        if (this.colorIndex != colorIndex) {
            this.colorIndex = colorIndex;
            applyColorTint();
        }
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    public int getFrame() {
        return this.frame;
    }

    public int getColorIndex() {
        return this.colorIndex;
    }

    public float getCos() {
        return this.cos;
    }

    public float getSin() {
        return this.sin;
    }

    /**
     * These getters return the internal arrays themselves, so callers see later updates.
     */
    public float[] getWorldVerts() {
        return this.worldVerts;
    }

    public float[] getColors() {
        return this.colors;
    }

    public float[] getUvCoords() {
        return this.uvCoords;
    }
}
