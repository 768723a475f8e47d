/*
 * Lays out text for ScrollingTextMesh objects as one textured quad per character in the mesh's
 * vertex and texture arrays. render picks a plain layout that splits at newlines or a wrapped
 * layout showing only the lines that fit the bounds from the scroll offset; both call
 * drawTextLine, which writes quads at consecutive positions. register adds meshes to the static
 * renderables list and ModelCache's sorted queue, drawAll uploads their buffers, and clearAll and
 * deleteBuffers release the list and stored GL buffer ids.
 */
package com.jalrorel.sdk.android;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TextRenderer {
    public static ArrayList bufferIds;
    public static ArrayList renderables;
    private static float[] matrix;

    static {
        TextRenderer.matrix = new float[16];
        TextRenderer.renderables = new ArrayList();
        TextRenderer.bufferIds = new ArrayList();
    }

    private static float identity(final float value) {
        return value;
    }

    /**
     * The low two alignment bits hold the horizontal mode and the bits above hold the vertical
     * one, each shifting the start by negativeShift of the measured width or line height.
     * Character i fills quad quadOffset+i, and the returned character count lets callers advance
     * quadOffset.
     */
    private static int drawTextLine(final String text, float x, float y, int alignment, int quadOffset, final ScrollingTextMesh mesh) {
        final BitmapFont font = mesh.getFont();
        if (alignment >>> 2 != 0) {
            y += BitmapFont.negativeShift(alignment >>> 2, font.lineHeight);
        }
        if ((alignment & 0x3) != 0x0) {
            x += BitmapFont.negativeShift(alignment & 0x3, font.measureWidth(text, 0, text.length()));
        }
        for (int i = 0; i < text.length(); ++i) {
            final int slot = font.findLineOf(text, i);
            float u = 1022.0f;
            float v = GameRenderer.fontScale - font.lineHeight - 2.0f;
            float w = 1.0f;
            float h = 1.0f;
            // Characters with no glyph slot keep a 1-wide fallback region, so they still take a
            // quad.
            if (slot < font.glyphX.length && slot != -1) {
                u = font.glyphX[slot];
                v = font.glyphY[slot];
                h = (w = font.glyphWidths[slot]);
            }
            final float xx = identity(x);
            final float yy = identity(y);
            final float ww = identity(w);
            final float hh = identity(font.lineHeight);
            // Six vertices per character form two triangles, with y negated so layout y grows
            // downward.
            putVertex(xx, -yy - hh, i * 6 + 0, mesh.vertices, quadOffset);
            putVertex(xx + ww, -yy, i * 6 + 1, mesh.vertices, quadOffset);
            putVertex(xx, -yy, i * 6 + 2, mesh.vertices, quadOffset);
            putVertex(xx, -yy - hh, i * 6 + 3, mesh.vertices, quadOffset);
            putVertex(xx + ww, -yy - hh, i * 6 + 4, mesh.vertices, quadOffset);
            putVertex(xx + ww, -yy, i * 6 + 5, mesh.vertices, quadOffset);
            putTexCoord(u, font.lineHeight + v, i * 6 + 0, mesh.texCoords, quadOffset, font);
            putTexCoord(u + h, v, i * 6 + 1, mesh.texCoords, quadOffset, font);
            putTexCoord(u, v, i * 6 + 2, mesh.texCoords, quadOffset, font);
            putTexCoord(u, font.lineHeight + v, i * 6 + 3, mesh.texCoords, quadOffset, font);
            putTexCoord(u + h, v + font.lineHeight, i * 6 + 4, mesh.texCoords, quadOffset, font);
            putTexCoord(u + h, v, i * 6 + 5, mesh.texCoords, quadOffset, font);
            x += font.glyphAdvance(slot) + font.spacing;
        }
        return text.length();
    }

    /**
     * lineOffsets holds each line start plus a final end, so line i spans offsets[i] to
     * offsets[i+1]. The viewport is left, top, right, bottom; (bottom-top)/lineHeight lines fit
     * from firstLine, clamped to 0.
     */
    private static int drawWrapped(final String text, final short[] lineOffsets, int firstLine, final int[] viewport, final int alignment, final ScrollingTextMesh mesh) {
        if (lineOffsets == null || text == null) {
            return firstLine;
        }
        final BitmapFont font = mesh.getFont();
        final int lines = (viewport[3] - viewport[1]) / font.lineHeight;
        // For a 100-high viewport with lineHeight 20, 5 lines fit; with 3 lines (4 offsets) the
        // centring offset is (100-60)/2 = 20.
        final int startOffset = (viewport[3] - viewport[1] - Math.min(lines, lineOffsets.length - 1) * font.lineHeight) / 2;
        if (firstLine < 0) {
            firstLine = 0;
        }
        int quadOffset = 0;
        final int lastLine = Math.min(firstLine + lines, lineOffsets.length - 1);
        final String visible = text.substring(lineOffsets[firstLine], lineOffsets[lastLine]);
        mesh.allocateQuads(visible.length());
        for (int i = firstLine; i < firstLine + lines; ++i) {
            if (i + 1 < lineOffsets.length) {
                int align = alignment;
                int x = (viewport[2] + viewport[0]) / 2;
                int y = viewport[1] + startOffset + font.lineHeight * (i - firstLine);
                // Mode 0 pins lines at left+2 and mode 2 at right-3, from the top without
                // centring; other modes centre on the middle x with align 1.
                if (alignment == 0) {
                    x = viewport[0] + 2;
                    y = viewport[1] + font.lineHeight * (i - firstLine);
                } else if (alignment == 2) {
                    x = viewport[2] - 3;
                    y = viewport[1] + font.lineHeight * (i - firstLine);
                } else {
                    align = 1;
                }
                final String lineText = text.substring(lineOffsets[i], lineOffsets[i + 1]);
                quadOffset += drawTextLine(lineText, x, y, align, quadOffset, mesh);
            }
        }
        return firstLine;
    }

    public static GlRenderState getFont(final int assetId) {
        return (GlRenderState) ModelCache.layerById.get(assetId);
    }

    /**
     * Each quad uses 18 floats; indexInQuad already includes i*6, so quadOffset 5 and character 2
     * put vertex 0 at float 90 + 12*3 = 126.
     */
    private static void putVertex(final float x, final float y, final int indexInQuad, final float[] vertices, final int quadIndex) {
        final int i = quadIndex * 6 * 3 + indexInQuad * 3;
        vertices[i + 0] = x;
        vertices[i + 1] = y;
        vertices[i + 2] = 0.0f;
    }

    /**
     * u is divided by 1024 and v by GameRenderer.fontScale, 12 floats per quad.
     */
    private static void putTexCoord(final float u, final float v, final int indexInQuad, final float[] texCoords, final int quadIndex, final BitmapFont font) {
        texCoords[quadIndex * 6 * 2 + indexInQuad * 2 + 0] = u / 1024.0f;
        texCoords[quadIndex * 6 * 2 + indexInQuad * 2 + 1] = v / GameRenderer.fontScale;
    }

    /**
     * Adds only if absent and re-sorts after each addition, so queue elements must be mutually
     * comparable.
     */
    public static void register(final ScrollingTextMesh mesh) {
        if (!TextRenderer.renderables.contains(mesh)) {
            TextRenderer.renderables.add(mesh);
        }
        if (!ModelCache.renderQueue.contains(mesh)) {
            ModelCache.renderQueue.add(mesh);
            Collections.sort(ModelCache.renderQueue);
        }
    }

    public static void clearAll(final GL10 gl) {
        TextRenderer.renderables.clear();
        deleteBuffers(gl);
    }

    public static void drawAll(final GL11 gl) {
        for (final ScrollingTextMesh mesh : (ArrayList<ScrollingTextMesh>) TextRenderer.renderables) {
            mesh.uploadBuffers(gl);
        }
    }

    /**
     * Without wrapping, the box is centred on the origin, the block moves by the vertical mode
     * against the mesh height, and each line is shifted against the mesh width before drawTextLine
     * shifts it again by its own width.
     */
    public static void render(final ScrollingTextMesh mesh) {
        System.arraycopy(mesh.transform, 0, TextRenderer.matrix, 0, 16);
        if (mesh.text == null) {
            return;
        }
        if (!mesh.wrapEnabled) {
            float x = -mesh.width / 2.0f;
            float y = -mesh.height / 2.0f;
            final String[] lines = mesh.text.split("\n");
            if (mesh.textAlign >>> 2 != 0) {
                y -= BitmapFont.negativeShift(mesh.textAlign >>> 2, (int) mesh.height);
            }
            int totalChars = 0;
            for (int i = 0; i < lines.length; ++i) {
                totalChars += lines[i].length();
            }
            mesh.allocateQuads(totalChars);
            int quadOffset = 0;
            int align = 0;
            while (align < lines.length) {
                final float ox = -mesh.width / 2.0f;
                float lx = ox;
                if ((mesh.textAlign & 0x3) != 0x0) {
                    lx -= BitmapFont.negativeShift(mesh.textAlign & 0x3, (int) mesh.width);
                }
                quadOffset += drawTextLine(lines[align], lx, y, mesh.textAlign, quadOffset, mesh);
                y += mesh.getFont().lineHeight;
                ++align;
            }
        } else {
            drawWrapped(mesh.text, mesh.lineOffsets, mesh.getScrollOffset(), mesh.bounds, mesh.textAlign, mesh);
        }
    }

    /**
     * Each stored array passes four ids; without VBO support bufferIds is left as it is.
     */
    public static void deleteBuffers(final GL10 gl) {
        if (GameRenderer.vboSupported) {
            final GL11 gl2 = (GL11) gl;
            for (final int[] ids : (ArrayList<int[]>) TextRenderer.bufferIds) {
                if (ids != null) {
                    gl2.glDeleteBuffers(4, ids, 0);
                }
            }
            TextRenderer.bufferIds.clear();
        }
    }
}
