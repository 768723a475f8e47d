/*
 * Shared static list of touch quads. findAt returns the first registered quad containing the
 * point, so earlier entries win where quads overlap. It returns null when none contains the point.
 */
package com.jalrorel.sdk.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TouchableRegistry {

    public static List registry = new ArrayList();

    public static TouchQuad findAt(float x, float y) {
        for (Iterator iterator = registry.iterator(); iterator.hasNext(); ) {
            TouchQuad touchableQuad = (TouchQuad) iterator.next();
            if (touchableQuad.containsPoint(x, y))
                return touchableQuad;
        }

        return null;
    }

    public static void clear() {
        registry.clear();
    }
}
