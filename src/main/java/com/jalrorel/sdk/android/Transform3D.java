package com.jalrorel.sdk.android;

/**
 * Abstract base for 3D spatial transforms. Maintains local and world
 * matrices, handles translation, rotation, and scaling operations.
 */
public abstract class Transform3D {
    
    /**
     * The scratch matrices are static and shared by every instance, so updateWorldMatrix and
     * rotate must not run on different threads at once.
     */
    private static float[] tmpMatrixA;
    private static float[] tmpMatrixB;
    /**
     * Starts clean because the identity world matrix already matches zero position, unit scale and
     * identity local matrix.
     */
    protected boolean dirty = false;
    /**
     * Set together with dirty in markDirty and never cleared in this class.
     */
    protected boolean changed = true;
    protected float[] scale;
    protected float[] position;
    protected float[] localMatrix;
    private float[] scratchMatrix;
    protected float[] worldMatrix;

    
    static {
        tmpMatrixA = new float[16];
        tmpMatrixB = new float[16];
    }

    
    public Transform3D() {
        scale = new float[3];
        for (int i = 0; i < 3; i++) {
            scale[i] = 1.0f;
        }
        position = new float[3];
        localMatrix = new float[16];
        Matrix4.setIdentity(localMatrix);
        scratchMatrix = new float[16];
        Matrix4.setIdentity(scratchMatrix);
        worldMatrix = new float[16];
        Matrix4.setIdentity(worldMatrix);
        
    }

    
    /**
     * Set local matrix from array.
     */
    public void setLocalMatrix(float[] src) {
        // src needs at least 16 elements. Its values are copied, so the caller may reuse the
        // array.
        System.arraycopy(src, 0, localMatrix, 0, 16);
        markDirty();
    }

    
    /**
     * Called when the transform becomes dirty.
     */
    protected abstract void onChanged();

    
    /**
     * Set X component of position vector.
     */
    public void setX(float x) {
        position[0] = x;
        markDirty();
    }

    
    /**
     * Returns the X component of the position.
     */
    public float getX() {
        return position[0];
    }

    
    /**
     * Set Y component of position vector.
     */
    public void setY(float y) {
        position[1] = y;
        markDirty();
    }

    
    /**
     * Returns the Y component of the position.
     */
    public float getY() {
        return position[1];
    }

    
    /**
     * Set Z component of position vector.
     */
    public void setZ(float z) {
        position[2] = z;
        markDirty();
    }

    
    /**
     * Update world matrix. Copies to the provided buffer, applying position
     * translation and scale if dirty, or returns cached copy if clean.
     */
    protected void updateWorldMatrix(float[] dest) {
        // When clean, the cached world matrix is copied without recomputing it.
        if (!dirty) {
            System.arraycopy(worldMatrix, 0, dest, 0, 16);
        } else {
            Matrix4.setIdentity(tmpMatrixA);
            // Elements 12 to 14 hold the translation of a column-major 4x4 matrix; position (1, 2,
            // 3) sets them to 1, 2 and 3.
            tmpMatrixA[12] = position[0];
            tmpMatrixA[13] = position[1];
            tmpMatrixA[14] = position[2];
            Matrix4.multiplyInto(localMatrix, tmpMatrixA, worldMatrix);

            // The scale multiply is skipped when all three factors are exactly 1.
            if ((scale[0] != 1.0f) || (scale[1] != 1.0f) || (scale[2] != 1.0f)) {
                Matrix4.setIdentity(tmpMatrixB);
                tmpMatrixB[0] = scale[0];
                tmpMatrixB[5] = scale[1];
                tmpMatrixB[10] = scale[2];
                Matrix4.multiplyMatrices(tmpMatrixB, worldMatrix, worldMatrix);
            }

            System.arraycopy(worldMatrix, 0, dest, 0, 16);
            // Clearing dirty re-arms markDirty, so the next setter calls onChanged again.
            dirty = false;
        }
    }

    
    /**
     * Copies the local matrix into the given buffer.
     */
    public void getLocalMatrix(float[] dest) {
        System.arraycopy(localMatrix, 0, dest, 0, 16);
    }

    
    /**
     * Set position. Component-wise variant of setPosition().
     */
    public void setPosition(float newX, float newY, float newZ) {
        position[0] = newX;
        position[1] = newY;
        position[2] = newZ;
        markDirty();
    }

    
    /**
     * Set rotation from angle and axis.
     */
    public void setRotation(float angle, float axX, float axY, float axZ) {
        // A zero axis resets the local matrix to identity, discarding any earlier rotation or
        // setLocalMatrix content.
        if ((axX == 0.0f) && (axY == 0.0f) && (axZ == 0.0f)) {
            Matrix4.setIdentity(localMatrix);
        } else {
            Matrix4.setRotation(angle, axX, axY, axZ, localMatrix);
        }
        markDirty();
    }

    
    /**
     * Offset position by delta. Component-wise variant of translate().
     */
    public void translate(float dx, float dy, float dz) {
        position[0] += dx;
        position[1] += dy;
        position[2] += dz;
        markDirty();
    }

    
    /**
     * Copies the position into the given buffer.
     */
    public void getPosition(float[] dest) {
        System.arraycopy(position, 0, dest, 0, 3);
    }

    
    /**
     * Set scale (3D).
     */
    public void setScale(float sx, float sy, float sz) {
        scale[0] = sx;
        scale[1] = sy;
        scale[2] = sz;
        markDirty();
    }

    
    /**
     * Rotate by angle around axis, combining with the local matrix.
     */
    public void rotate(float angle, float axX, float axY, float axZ) {
        // A zero axis makes the call a no-op, so nothing is marked dirty.
        if ((axX != 0.0f) || (axY != 0.0f) || (axZ != 0.0f)) {
            Matrix4.setRotation(angle, axX, axY, axZ, tmpMatrixA);
            Matrix4.multiplyMatrices(tmpMatrixA, localMatrix, localMatrix);
            markDirty();
        }
    }

    
    /**
     * Offset XY by delta. Keeps Z unchanged.
     */
    public void translateXY(float dx, float dy) {
        position[0] += dx;
        position[1] += dy;
        markDirty();
    }

    
    /**
     * Copies the scale into the given buffer.
     */
    public void getScale(float[] dest) {
        System.arraycopy(scale, 0, dest, 0, 3);
    }

    
    /**
     * Set position from array.
     */
    public void setPosition(float[] newPos) {
        System.arraycopy(newPos, 0, position, 0, 3);
        markDirty();
    }

    
    public void setPosition(float x, float y) {
        setXY(x, y);
    }

    /**
     * Set XY position. Z coordinate unchanged.
     */
    public void setXY(float x, float y) {
        position[0] = x;
        position[1] = y;
        markDirty();
    }

    
    /**
     * Mark dirty. Triggers cache invalidation and dispatches onChanged() hook.
     */
    protected void markDirty() {
        // onChanged fires only on the clean-to-dirty transition. Several setters between two
        // updates produce one callback.
        if (!dirty) {
            dirty = true;
            changed = true;
            onChanged();
        }
    }
}
