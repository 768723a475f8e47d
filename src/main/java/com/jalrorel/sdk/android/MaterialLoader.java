/*
 * Loads material descriptions from binary asset files under materials/ into GlRenderState objects
 * and caches them by id in ModelCache.layerById. loadMaterial opens the asset and readMaterial
 * reads fields in a fixed order. readTextures and readChunk load each texture unit through
 * TextureLoader, and readVector4 supplies four-float values. Static buffers and the lastId and
 * currentPath fields hold the state of the load in progress.
 */
package com.jalrorel.sdk.android;

import android.content.res.AssetManager;
import android.util.Log;

import com.jalrorel.game.MainActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MaterialLoader {

    private static int lastId;
    private static String currentPath;

    public static GlRenderState loadMaterial(int id, String file) {
        return loadMaterial(id, file, "materials/");
    }

    private static GlRenderState loadMaterial(int id, String file, String path) {
        GlRenderState material;
        // The cache is keyed only by id, so a later call with the same id but another file returns
        // the first material.
        if (ModelCache.layerById.containsKey(id)) {
            material = (GlRenderState) ModelCache.layerById.get(id);
        } else {
            material = new GlRenderState();

            AssetManager am = MainActivity.getAssetManager();
            currentPath = path + file;
            try {
                DataInputStream in = new DataInputStream(
                        new BufferedInputStream(am.open(currentPath)));
                readMaterial(in, material, path);
                in.close();
            } catch (IOException ex) {
            	Log.v("ddd", "class=TextureLoader\nmethod=Load\nexception=IOException", ex);
                Logger.getLogger(MeshLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
            ModelCache.layerById.put(id, material);
        }
        return material;
    }
    private static float[] floatBuffer = new float[4];
    private static StringBuffer nameBuffer = new StringBuffer(4);

    private static Texture readChunk(DataInputStream in, String path) throws IOException {
        // Each chunk is an int texture id followed by a four-char name; readChar takes two bytes
        // per char, so the name uses eight bytes.
        nameBuffer.delete(0, 4);
        lastId = in.readInt();
        for (int i = 0; i < 4; i++) {
            char chunkName = in.readChar();
            nameBuffer.append(chunkName);
        }
        Texture r = TextureLoader.load(lastId, nameBuffer.toString(), path);
        return r;
    }

    private static void readMaterial(DataInputStream in, GlRenderState material, String path) throws IOException {
        // The field order here is the file layout: state key, texture units, three flags, four
        // colour vectors, threshold, lighting flag, two blend ints, current colour and the
        // depth-write flag.
        material.setStateKey(in.readInt());
        readTextures(in, material, path);
        material.setColorEnabled(in.readBoolean());
        material.setNormalEnabled(in.readBoolean());
        material.setFogFlag(in.readBoolean());

        material.setAmbientValues(readVector4(in));
        material.setDiffuseValues(readVector4(in));
        material.setSpecularValues(readVector4(in));
        material.setEmissiveValues(readVector4(in));
        material.setThreshold(in.readFloat());
        material.setLightingEnabled(in.readBoolean());
        material.setBlendSrc(in.readInt());
        material.setBlendDst(in.readInt());
        material.setCurrentColor(readVector4(in));
        material.setDepthWrite(in.readBoolean());
        material.setDepthWrite(false);
    }

    private static float[] readVector4(DataInputStream in) throws IOException {
        for (int i = 0; i < 4; i++) {
            float v = in.readFloat();
            floatBuffer[i] = v;
        }
        return floatBuffer;
    }

    private static void readTextures(DataInputStream in, GlRenderState material, String path) throws IOException {
        // A count of 0 turns texturing off; a negative count throws NegativeArraySizeException
        // from the array allocation.
        int tuCount = in.readInt();
        if (tuCount != 0) {
            Texture[] units = new Texture[tuCount];
            int[] modes = new int[tuCount];
            for (int i = 0; i < tuCount; i++) {
                units[i] = readChunk(in, path);
                modes[i] = in.readInt();
            }
            material.setTextureUnits(units);
            material.setTexEnvModes(modes);
            material.setTexturing(true);
        } else {
            material.setTexturing(false);
        }
    }
}
