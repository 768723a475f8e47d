package com.jalrorel.game;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's OpenGL ES 1.1 (there is no GPU here): it hands out texture and buffer
 * names, answers the version, renderer and limits, and draws nothing.
 */
public class GlStandIn implements InvocationHandler {
	private int nextName = 1;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class[] {GL11.class}, new GlStandIn());
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.startsWith("glGen")) {
			int count = (Integer) args[0];
			for (int i = 0; i < count; i++) {
				if (args[1] instanceof int[]) {
					((int[]) args[1])[(Integer) args[2] + i] = nextName++;
				} else {
					((IntBuffer) args[1]).put(i, nextName++);
				}
			}
		} else if (name.equals("glGetString")) {
			switch ((Integer) args[0]) {
			case GL10.GL_VERSION:
				return "OpenGL ES-CM 1.1";
			case GL10.GL_RENDERER:
				return "GlStandIn";
			case GL10.GL_EXTENSIONS:
				return "GL_OES_vertex_buffer_object";
			default:
				return "";
			}
		} else if (name.equals("glGetIntegerv") && args[1] instanceof int[]) {
			((int[]) args[1])[(Integer) args[2]] = 2048;
		}
		// Other calls change nothing and return false, 0 or null; glGetIntegerv writes 2048 for
		// any query, and only into an int[], never a buffer.
		Class type = method.getReturnType();
		if (type == boolean.class) {
			return Boolean.FALSE;
		}
		return type.isPrimitive() && type != void.class ? 0 : null;
	}
}
