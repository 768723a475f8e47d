package com.jalrorel.sdk.android;

import android.content.res.AssetManager;
import android.util.Log;

import com.jalrorel.game.MainActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads binary mesh assets into MeshData and caches each result in ModelCache by id. The parse
 * state lives in static fields, so two loads must not run at the same time.
 */
public class MeshLoader {

    private static int groupCount;
    private static int normalCount;
    private static int positionCount;
    private static int uvCount;
    private static int colorCount;
    private static int vertexCount;
    private static int[] chunkTable;
    private static String loadPath;

    public static MeshData load(int id, String file, String dir) {
        MeshData instance = null;
        // A cached id returns the stored object without reading anything, even when file or dir
        // differ from the first call.
        if (ModelCache.objectsById.containsKey(id)) {
            instance = (MeshData) ModelCache.objectsById.get(id);
            return instance;
        }
        instance = new MeshData();
        AssetManager assetManager = MainActivity.getAssetManager();
        loadPath = dir + file;
        try {
            DataInputStream dis = new DataInputStream(new BufferedInputStream(assetManager.open(loadPath)));
            readHeader(dis);
            readChunks(dis, instance);
            dis.close();
        } catch (IOException ex) {
            android.util.Log.v("ddd", "class=MeshDataImporter\nmethod=Load\nexception=IOException", ex);
            Logger.getLogger(MeshLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        ModelCache.objectsById.put(id, instance);
        return instance;
    }

    // Header: entry count followed by (chunk type, element count) pairs.
    private static void readHeader(DataInputStream dis) throws IOException {
        int i = 0;
        // Number of (chunk type, count) pairs. The table holds twice as many ints, so 3 pairs read
        // 6 ints.
        vertexCount = dis.readInt();

        chunkTable = new int[vertexCount * 2];

        for (i = 0; i < chunkTable.length; i++) {
            chunkTable[i] = dis.readInt();
        }

        // Unknown chunk types are skipped. Counts for types not listed keep their values from the
        // previous load.
        for (i = 0; i < chunkTable.length; i += 2) {
            switch (chunkTable[i]) {
                case 18:
                    positionCount = chunkTable[i + 1];
                    break;
                case 19:
                    normalCount = chunkTable[i + 1];
                    break;
                case 20:
                    groupCount = chunkTable[i + 1];
                    break;
                case 21:
                    colorCount = chunkTable[i + 1];
                    break;
                case 22:
                    uvCount = chunkTable[i + 1];
                    break;
            }
        }
    }

    private static void readChunks(DataInputStream dis, MeshData meshData) throws IOException {
        // Chunk bodies are read in header order, so the file must store them in that same order.
        // An unknown type reads no body.
        for (int i = 0; i < chunkTable.length; i += 2) {
            switch (chunkTable[i]) {
                case 18:
                    readPositions(dis, meshData);
                    break;
                case 19:
                    readNormals(dis, meshData);
                    break;
                case 20:
                    readFlags(dis, meshData);
                    break;
                case 21:
                    readColors(dis, meshData);
                    break;
                case 22:
                    readUvs(dis, meshData);
                    break;
            }
        }
    }

    /**
     * The flags chunk body is one int.
     */
    private static void readFlags(DataInputStream dis, MeshData meshData) throws IOException {
        int entryCount = dis.readInt();
        meshData.setFlags(entryCount);
    }

    private static void readPositions(DataInputStream dis, MeshData meshData) throws IOException {
        // Each position is three floats, so positionCount 4 reads 12 floats.
        float[] buffer = new float[positionCount * 3];

        for (int i = 0; i < positionCount * 3; i++) {
            buffer[i] = dis.readFloat();
        }
        meshData.setPositions(buffer);
    }

    private static void readNormals(DataInputStream dis, MeshData meshData) throws IOException {
        float[] buffer = new float[normalCount * 3];

        for (int i = 0; i < normalCount * 3; i++) {
            buffer[i] = dis.readFloat();
        }
        meshData.setNormals(buffer);
    }

    private static void readColors(DataInputStream dis, MeshData meshData) throws IOException {
        // A zero color count reads nothing. Each color is four floats.
        if (colorCount > 0) {
            float[] buffer = new float[colorCount * 4];

            for (int i = 0; i < colorCount * 4; i++) {
                buffer[i] = dis.readFloat();
            }
            meshData.setColors(buffer);
        }
    }

    private static void readUvs(DataInputStream dis, MeshData meshData) throws IOException {
        // Each of the uvCount sets has its own length prefix, then two floats per coordinate. A
        // length of 5 reads 10 floats.
        for (int i = 0; i < uvCount; i++) {
            int uvLength = dis.readInt();
            float[] uvBuffer = new float[uvLength * 2];

            for (int j = 0; j < uvLength * 2; j++) {
                uvBuffer[j] = dis.readFloat();
            }
            meshData.setUvs(i, uvBuffer);
        }
    }

}
