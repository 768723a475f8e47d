/*
 * A four-cornered touch area in the scene graph. setCorner stores local corners; transform maps
 * them through the node's world matrix multiplied by the given matrix into worldCorners when the
 * node is dirty or the update is forced. update computes zOrder and adds the quad to
 * TouchableRegistry.registry, and the no-argument draw removes it. containsPoint tests against the
 * corners from the last transform. The static scratch arrays are shared by every instance, so
 * calls on different quads must not run at the same time.
 */
package com.jalrorel.sdk.android;

public class TouchQuad extends SceneNode {

    private static float[] matrix3 = new float[16];
    private static float[] point = new float[4];
    private static float[] edge01 = new float[2];
    private static float[] edge23 = new float[2];
    private static float[] edge02 = new float[2];
    private static float[] edge13 = new float[2];
    private static float[] offset0 = new float[2];
    private static float[] offset2 = new float[2];
    private static float[] offset1 = new float[2];
    private int zOrder;
    private float[][] localCorners = new float[4][2];
    private float[][] worldCorners = new float[4][2];
    private float[] transform = new float[16];

    /**
     * Sign test of the 2D cross product. Example: a = (1, 0) and b = (0, -1) give 0 * 0 - 1 * (-1)
     * = 1, so true, while b = (0, 1) gives -1, so false; zero also gives false.
     */
    private boolean isCrossPositive(float[] a, float[] b) {
        return a[1] * b[0] - a[0] * b[1] > 0.0f;
    }

    /**
     * Adds the layer indexes of the node, its parent and its grandparent, and deeper ancestors are
     * ignored. Example: 2, 3 and 1 give a zOrder of 6.
     */
    private void updateZOrder() {
        zOrder = layerIndex;
        if (parent != null) {
            zOrder += parent.getLayerIndex();
            if (parent.getParent() != null) {
                zOrder += parent.getParent().getLayerIndex();
            }
        }
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setCorner(int cornerIndex, float[] coords) {
        System.arraycopy(coords, 0, localCorners[cornerIndex], 0, 2);
    }

    @Override
    protected void transform(float[] matrix, boolean forceUpdate) {
        // A hidden node keeps its old corners, and a forced update only marks it dirty so that the
        // next visible pass recomputes them.
        if (isEffectivelyVisible()) {
            if (dirty || forceUpdate) {
                updateWorldMatrix(matrix3);
                Matrix4.multiplyInto(matrix3, matrix, transform);
                for (int corner = 0; corner < 4; ++corner) {
                    // Each corner is transformed as the point (x, y, 0, 1), and only x and y are
                    // kept.
                    point[0] = localCorners[corner][0];
                    point[1] = localCorners[corner][1];
                    point[2] = 0.0f;
                    point[3] = 1.0f;
                    Matrix4.transformVector(point, transform, point);
                    worldCorners[corner][0] = point[0];
                    worldCorners[corner][1] = point[1];
                }
                dirty = false;
            }
        } else if (forceUpdate) {
            dirty = true;
        }
    }

    @Override
    public void update() {
        updateZOrder();
        TouchableRegistry.registry.add(this);
    }

    /**
     * Corners 0 and 1 face corners 2 and 3, and corners 0 and 2 face corners 1 and 3. Example:
     * corners (0, 0), (1, 0), (0, 1), (1, 1) and point (0.5, 0.5) give false ^ true for the first
     * pair and true ^ false for the second, so the point is inside. Hidden quads never match.
     */
    public boolean containsPoint(float x, float y) {
        if (!isEffectivelyVisible()) {
            return false;
        }
        edge01[0] = worldCorners[1][0] - worldCorners[0][0];
        edge01[1] = worldCorners[1][1] - worldCorners[0][1];
        edge23[0] = worldCorners[3][0] - worldCorners[2][0];
        edge23[1] = worldCorners[3][1] - worldCorners[2][1];
        edge02[0] = worldCorners[2][0] - worldCorners[0][0];
        edge02[1] = worldCorners[2][1] - worldCorners[0][1];
        edge13[0] = worldCorners[3][0] - worldCorners[1][0];
        edge13[1] = worldCorners[3][1] - worldCorners[1][1];
        offset0[0] = x - worldCorners[0][0];
        offset0[1] = y - worldCorners[0][1];
        offset2[0] = x - worldCorners[2][0];
        offset2[1] = y - worldCorners[2][1];
        offset1[0] = x - worldCorners[1][0];
        offset1[1] = y - worldCorners[1][1];
        // the point lies inside when it is between both pairs of opposite edges
        boolean betweenEdges01And23 = isCrossPositive(edge01, offset0) ^ isCrossPositive(edge23, offset2);
        if (!betweenEdges01And23) {
            return false;
        }
        return isCrossPositive(edge02, offset0) ^ isCrossPositive(edge13, offset1);
    }

    @Override
    public void draw() {
        TouchableRegistry.registry.remove(this);
    }

    @Override
    public SceneNode duplicate() {
        // Copies only the local corners and the layer index; world corners and the transform start
        // at zero until the copy is next transformed.
        TouchQuad copy = new TouchQuad();
        for (int corner = 0; corner < 4; ++corner) {
            copy.setCorner(corner, localCorners[corner]);
        }
        copy.setLayerIndex(layerIndex);
        return copy;
    }
}
