/*
 * Copies each actor's position and motion into its model every frame and picks the animation frame
 * to show. Both update methods advance the actor's gridZ frame counter by one when more than 50
 * units of game time have passed since lastTick, at most once per call. They then move the model,
 * place it at the actor's x and y, and set its scale and frame. updatePlayer also places a bonus
 * sprite, mirrors by direction and updates an attached child, while updateEnemy can override the
 * animation through keyToFrame.
 */
package com.jalrorel.sdk.android;

public class MotionUpdater {
    public static long startTime = FrameTimer.getGameTime();

    /**
     * Maps a small set of codes to animation ids, e.g. 16 gives 88; any code not listed gives 0.
     */
    public static int keyToFrame(int keyCode) {
        switch (keyCode) {
            case 1:
                return 80;
            case 2:
                return 84;
            case 3:
                return 83;
            case 4:
                return 87;
            case 5:
                return 81;
            case 16:
                return 88;
            case 17:
                return 89;
            default:
                return 0;
        }
    }

    public static void updatePlayer(GameSprite actor) {
        // originY is used as the x step and originX as the y step; a negative originX sets flipX
        // to -1, which becomes the model's second scale component.
        float deltaX = actor.originY;
        float deltaY = actor.originX;
        float flipX = 1.0f;
        if (deltaY < 0.0f) {
            flipX = -1.0f;
        }
        int animState = actor.getAnimType();
        if (FrameTimer.getGameTime() - actor.lastTick > 50) {
            actor.gridZ++;
            actor.lastTick = FrameTimer.getGameTime();
        }
        int speedScale = 1;
        // The speed scale is 2 when the x step is larger than 0.5 in size, otherwise 4 if the
        // actor's scale is 0, otherwise 1; e.g. originY -0.7 gives 2.
        if (Math.abs(deltaX) > 0.5d) {
            speedScale = 2;
        } else if (actor.scale == 0.0f) {
            speedScale = 4;
        }
        // When state is not -1 and a sprite exists, the sprite is placed at the actor and given
        // the bonus-tile animation chosen from state.
        if (actor.state != -1 && actor.getSprite() != null) {
            actor.getSprite().setPosition(actor.x, actor.y);
            actor.setAnimation(SpriteTypes.forBonusTile(actor.state), 0, 0);
        }
        actor.getModel().translateXY(deltaX, deltaY);
        actor.getModel().setXY(actor.x, actor.y);
        actor.getModel().setScale(1.0f, flipX, 1.0f);
        actor.setFrame(animState, speedScale, actor.gridZ);
        if (actor.child != null) {
            actor.child.getModel().translateXY(deltaX, deltaY);
            actor.child.getModel().setXY(actor.child.x, actor.child.y);
            actor.child.getModel().setScale(actor.child.speed / 36.545456f, flipX, 1.0f);
            actor.child.setFrame(actor.child.getAnimType(), 1, 0);
        }
    }

    public static void updateEnemy(PathWalker actor) {
        float deltaX = actor.originY;
        float deltaY = actor.originX;
        int animId = actor.getAnimType();
        // A non-zero objectType replaces the actor's own animation with keyToFrame's id, which is
        // 0 for unlisted types.
        if (actor.objectType != 0) {
            animId = keyToFrame(actor.objectType);
        }
        if (FrameTimer.getGameTime() - actor.lastTick > 50) {
            actor.gridZ++;
            actor.lastTick = FrameTimer.getGameTime();
        }
        // Enemies move by (-originX, originY) and always use scale (0.5, 2, 1) with frame speed 0.
        actor.getModel().translateXY(-deltaY, deltaX);
        actor.getModel().setXY(actor.x, actor.y);
        actor.getModel().setScale(0.5f, 2.0f, 1.0f);
        actor.setFrame(animId, 0, actor.gridZ);
    }
}
