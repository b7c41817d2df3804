package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.utils.Disposable;

/**
 * Stand-in for libGDX's ShapeRenderer, which needs a GL surface and native vertex buffers that this
 * JVM has not: it draws nothing.
 */
public class ShapeRenderer implements Disposable {
    public ShapeRenderer() {
    }

    public void dispose() {
    }
}
