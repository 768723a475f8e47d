package com.jalrorel.sdk.android;

import java.util.Hashtable;

/** The SDK's service handlers by id: 1 texts, 2 errors, 3 Samsung, 4 Amazon, 100 token payment. */
public class HandlerRegistry {
	private static final Hashtable handlers = new Hashtable();

	static void register(int id, Object handler) {
		handlers.put(Integer.valueOf(id), handler);
	}

	static Object get(int id) {
		return handlers.get(Integer.valueOf(id));
	}
}
