/*
 * A path walker that swings its position along an arc on each update. While running, the angle,
 * starting at 180, moves by a random step whose direction follows the first motion-sensor value.
 * The angle then rotates (0, 1) into a direction, and the walker is translated by that direction
 * times radius and speedScale. Running stops once the angle leaves 90 to 270, or after one step
 * for anim type 22. Translation continues with the last offset after that.
 */
package com.jalrorel.sdk.android;

public class TimedTask extends PathWalker {
    /**
     * Static, so every new instance resets it to 0.5 for all instances.
     */
    public static float speedScale;
    private float[] offset;
    private boolean running;
    private float radius;
    private float angle;
    private float[] rotationMatrix;
    private float[] sensorValues;
    private static MotionSensor motionSensor = MotionSensor.instance;

    private static final float[] BASE_VECTOR = new float[]{0.0f, 1.0f};

    public TimedTask() {
        super(1);
        speedScale = 0.5f;
        this.sensorValues = new float[3];
        this.offset = new float[2];
        this.angle = 180.0f;
        this.rotationMatrix = new float[16];
        this.running = true;
        this.radius = 15.0f;
    }

    public void setRadius(float f) {
        this.radius = f;
    }

    public void setOffset(float f, float f2) {
        this.offset[0] = f;
        this.offset[1] = f2;
    }

    public void setRunning(boolean z) {
        this.running = z;
    }

    public float[] getOffset() {
        return this.offset;
    }

    @Override
    public void update() {
        if (this.running) {
            if (this.animType != 22) {
                this.motionSensor.readSensor(this.sensorValues);
                if (this.sensorValues[0] > 0.0f) {
                    // A positive sensor x lowers the angle and any other value raises it, by
                    // MathUtil.random(10.0f) scaled by speedScale.
                    this.angle -= speedScale * MathUtil.random(10.0f);
                } else {
                    this.angle += speedScale * MathUtil.random(10.0f);
                }
            }
            Matrix4.setRotation(this.angle, 0, 0, 1, this.rotationMatrix);
            // Reads the matrix in column-major order: the x and y of BASE_VECTOR are multiplied by
            // its first two columns, then translation entries 12 and 13 are added.
            this.offset[0] = (BASE_VECTOR[0] * this.rotationMatrix[0]) + (BASE_VECTOR[1] * this.rotationMatrix[4]) + this.rotationMatrix[12];
            this.offset[1] = (BASE_VECTOR[0] * this.rotationMatrix[1]) + (BASE_VECTOR[1] * this.rotationMatrix[5]) + this.rotationMatrix[13];
            if (this.animType != 22) {
                // Leaving the 90 to 270 range stops further angle changes. Anim type 22 never
                // reads the sensor and stops after one step.
                if (this.angle < 90.0f || this.angle > 270.0f) {
                    this.running = false;
                }
            } else {
                this.running = false;
            }
        }
        // Runs on every update, even when stopped, so the walker keeps drifting along the last
        // offset. With radius 15 and speedScale 0.5, each step is 7.5 units.
        translate(this.offset[0] * this.radius * speedScale, this.offset[1] * this.radius * speedScale);
    }
}
