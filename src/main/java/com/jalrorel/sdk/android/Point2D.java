/*
 * Mutable pair of float coordinates with Euclidean distance helpers.
 */
package com.jalrorel.sdk.android;

public class Point2D {
    private float x;
    private float y;

    public Point2D() {
        this.x = 0.0f;
        this.y = 0.0f;
    }

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the values, so later changes to other leave this point unchanged.
     */
    public Point2D(Point2D other) {
        this.x = other.getX();
        this.y = other.getY();
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Squares and sums in float, roots in double and narrows back; (0,0) to (3,4) gives 5.
     */
    public float distanceTo(Point2D other) {
        return (float) Math.sqrt(((this.x - other.x) * (this.x - other.x)) + ((this.y - other.y) * (this.y - other.y)));
    }

    public float distanceToXY(float x, float y) {
        return (float) Math.sqrt(((this.x - x) * (this.x - x)) + ((this.y - y) * (this.y - y)));
    }
}
