/*
 * Reads one mesh node from a binary stream in a fixed order: layer index, mesh reference, position
 * (3 floats), rotation (4 floats), scale (3 floats), material reference and priority. Each
 * reference is an int tag followed by four chars. The tag and chars go to MeshLoader or
 * MaterialLoader. The static buffer and lastTag are reused by every call.
 */
package com.jalrorel.sdk.android;

import java.io.DataInputStream;
import java.io.IOException;

public class EntryReader {
	private static int lastTag;
	private static StringBuffer buffer = new StringBuffer(4);

	public static MeshNode readEntry(DataInputStream stream, String name) throws IOException {
		MeshNode node = new MeshNode(true);
		node.setLayerIndex(stream.readInt());
		readNamedEntry(stream, node, name);
		node.setPosition(stream.readFloat(), stream.readFloat(), stream.readFloat());
		node.setRotation(stream.readFloat(), stream.readFloat(), stream.readFloat(), stream.readFloat());
		node.setScale(stream.readFloat(), stream.readFloat(), stream.readFloat());
		readEntryData(stream, node);
		node.setPriority(stream.readInt());
		return node;
	}

	private static void readEntryData(DataInputStream stream, MeshNode node) throws IOException {
		// Clears the four chars left by the previous reference, so the buffer holds exactly the
		// next four.
		buffer.delete(0, 4);
		lastTag = stream.readInt();

		for(int i = 0; i < 4; ++i) {
			buffer.append(stream.readChar());
		}

		node.setMaterial(MaterialLoader.loadMaterial(lastTag, buffer.toString()));
	}

	private static void readNamedEntry(DataInputStream stream, MeshNode node, String name) throws IOException {
		buffer.delete(0, 4);
		lastTag = stream.readInt();

		for(int i = 0; i < 4; ++i) {
			buffer.append(stream.readChar());
		}
		node.setData(MeshLoader.load(lastTag, buffer.toString(), name));
	}
}
