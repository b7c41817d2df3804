/*
 * begin() zeroes renderCalls and each draw overload adds one, throwing outside begin/end as libGDX
 * does. In libGDX renderCalls counts flushes to GL instead, so a count here can be far higher.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for libGDX's SpriteBatch, which needs a GL surface and native vertex buffers that this
 * JVM has not. It keeps the batch state (drawing, colour, blending, matrices) and counts the
 * sprites handed to it per begin/end in renderCalls; it draws nothing.
 */
public class SpriteBatch implements Batch {
    public int renderCalls = 0;
    private boolean drawing;
    private boolean blending = true;
    private int srcRGB = GL20.GL_SRC_ALPHA, dstRGB = GL20.GL_ONE_MINUS_SRC_ALPHA, srcAlpha = GL20.GL_SRC_ALPHA, dstAlpha = GL20.GL_ONE_MINUS_SRC_ALPHA;
    private final Color color = new Color(1, 1, 1, 1);
    private final Matrix4 projectionMatrix = new Matrix4();
    private final Matrix4 transformMatrix = new Matrix4();
    private ShaderProgram shader;

    public SpriteBatch() {
    }

    public void begin() {
        if (drawing) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        renderCalls = 0;
        drawing = true;
    }

    public void end() {
        if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        drawing = false;
    }

    private void add() {
        if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
        renderCalls++;
    }

    public void setColor(Color tint) { color.set(tint); }
    public void setColor(float r, float g, float b, float a) { color.set(r, g, b, a); }
    public Color getColor() { return color; }
    public void setPackedColor(float packedColor) { Color.abgr8888ToColor(color, packedColor); }
    public float getPackedColor() { return color.toFloatBits(); }
    public void draw(Texture t, float x, float y, float ox, float oy, float w, float h, float sx, float sy, float r, int srcX, int srcY, int srcW, int srcH, boolean fx, boolean fy) { add(); }
    public void draw(Texture t, float x, float y, float w, float h, int srcX, int srcY, int srcW, int srcH, boolean fx, boolean fy) { add(); }
    public void draw(Texture t, float x, float y, int srcX, int srcY, int srcW, int srcH) { add(); }
    public void draw(Texture t, float x, float y, float w, float h, float u, float v, float u2, float v2) { add(); }
    public void draw(Texture t, float x, float y) { add(); }
    public void draw(Texture t, float x, float y, float w, float h) { add(); }
    public void draw(Texture t, float[] spriteVertices, int offset, int count) { add(); }
    public void draw(TextureRegion r, float x, float y) { add(); }
    public void draw(TextureRegion r, float x, float y, float w, float h) { add(); }
    public void draw(TextureRegion r, float x, float y, float ox, float oy, float w, float h, float sx, float sy, float rot) { add(); }
    public void draw(TextureRegion r, float x, float y, float ox, float oy, float w, float h, float sx, float sy, float rot, boolean clockwise) { add(); }
    public void draw(TextureRegion r, float w, float h, Affine2 transform) { add(); }
    public void flush() { }
    public void disableBlending() { blending = false; }
    public void enableBlending() { blending = true; }
    public void setBlendFunction(int src, int dst) { setBlendFunctionSeparate(src, dst, src, dst); }
    public void setBlendFunctionSeparate(int srcColor, int dstColor, int srcA, int dstA) { srcRGB = srcColor; dstRGB = dstColor; srcAlpha = srcA; dstAlpha = dstA; }
    public int getBlendSrcFunc() { return srcRGB; }
    public int getBlendDstFunc() { return dstRGB; }
    public int getBlendSrcFuncAlpha() { return srcAlpha; }
    public int getBlendDstFuncAlpha() { return dstAlpha; }
    public Matrix4 getProjectionMatrix() { return projectionMatrix; }
    public Matrix4 getTransformMatrix() { return transformMatrix; }
    /**
     * Copied without a flush, while libGDX flushes first if the batch is drawing.
     */
    public void setProjectionMatrix(Matrix4 projection) { projectionMatrix.set(projection); }
    public void setTransformMatrix(Matrix4 transform) { transformMatrix.set(transform); }
    public void setShader(ShaderProgram shader) { this.shader = shader; }
    /**
     * Null when no shader was set, while libGDX returns its default shader then.
     */
    public ShaderProgram getShader() { return shader; }
    public boolean isBlendingEnabled() { return blending; }
    public boolean isDrawing() { return drawing; }
    public void dispose() { }
}
