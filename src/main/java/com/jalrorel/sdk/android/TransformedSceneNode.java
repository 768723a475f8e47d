/*
 * Acts as a scene group root that holds a camera. In update2 it combines its own world matrix with
 * the camera's projection into resultMatrix and passes that matrix to every child. Its
 * parent-activity check reports visible2, which is false until setVisible2(true).
 */
package com.jalrorel.sdk.android;

public class TransformedSceneNode extends SceneGroup {
    private float[] projectionMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private TransformNode camera;
    private float[] resultMatrix = new float[16];
    private boolean cameraChanged, matrixChanged;
    private boolean visible2 = false;

    // Rebuilds the combined matrix and passes it to the children when the camera or transform changed.
    public void update2() {
        if (isEffectivelyVisible()) {
            // setCamera must run first, since camera is dereferenced here; updateTransform fills
            // projectionMatrix and reports whether it changed.
            cameraChanged = camera.updateTransform(projectionMatrix);
            matrixChanged = dirty;
            if (cameraChanged || matrixChanged) {
                updateWorldMatrix(viewMatrix);
                Matrix4.multiplyInto(viewMatrix, projectionMatrix, resultMatrix);
            }
            // A pending needsUpdate alone resends the unchanged resultMatrix with false as the
            // second argument, and the flag is cleared once every child has it.
            if (cameraChanged || matrixChanged || needsUpdate) {
                for (int i = 0; i < childCount; i++) {
                    getChild(i).transform(resultMatrix,
                            matrixChanged || cameraChanged);
                }
                needsUpdate = false;
            }
        }
    }

    public void setCamera(TransformNode camera) {
        this.camera = camera;
        this.camera.setParent(this);
    }

    public void setVisible2(boolean b) {
        visible2 = b;
    }

    @Override
    protected void onChanged() {
    }

    @Override
    public boolean isInScene() {
        return true;
    }

    @Override
    public void setNeedsUpdate(boolean flag) {
        this.needsUpdate = flag;
    }

    public TransformNode getCamera() {
        return camera;
    }

    @Override
    protected boolean isParentActive() {
        return visible2;
    }
}
