/*
 * Draws a stack of image layers with parallax offsets on top of whatever the superclass draws.
 * Each ParallaxLayer scales its offset, wraps it into one image period and tiles its image across
 * the root's width and height. The group derives each layer's offset from its index and the shared
 * spacing, and setReversed flips which end of the stack moves most.
 */
package com.albelio;

import android.annotation.SuppressLint;

import java.util.ArrayList;

@SuppressLint("WrongCall")
public class ParallaxLayerGroup extends we.a_2 {
  public static class ParallaxLayer {
    private Boolean repeatX, repeatY;
    final Boolean clipEnabled;
    final float scaleX, scaleY;
    final xe.a_2 image;
    public ParallaxLayer(float scaleX_a, float scaleY_a, xe.a_2 image_a) {
      scaleX = scaleX_a;
      scaleY = scaleY_a;
      repeatX = true;
      repeatY=true;
      clipEnabled = false;
      image = image_a;
    }

    public void draw(rf.c_2 canvas, float x, float y, oe.a_2 root) {
      canvas.w();
      float rootWidth = root.p();
      float rootHeight = root.j();
      float imageWidth = image.t();
      float imageHeight = image.o();
      // Wrapping example: imageWidth 100 and scaled x 250 give 250 % 100 = 50, which the loop
      // lowers to -50. The first tile therefore starts at or left of zero and the left edge is
      // covered.
      x = x * scaleX;
      if (repeatX) {
        x %= imageWidth;
        while (x > 0)
          x -= imageWidth;
      }
      y = y * scaleY;
      if (repeatY) {
        y %= imageHeight;
        while (y > 0)
          y -= imageHeight;
      }
      boolean clip = false;
      if (clipEnabled) {
        if (!repeatX && (y + imageHeight * 2 < 0 || y > rootHeight))
          clip = true;
        if (!repeatY && (x + imageWidth * 2 < 0 || x > rootWidth))
          clip = true;
      }
      if (!clip) {
        canvas.E(x, y, 0);
        // Each column draws one tile; with repeatY it stacks more tiles downward until posY
        // reaches rootHeight, then translates back up so the next column starts on the same top
        // row.
        do {
          image.r(canvas, root);
          if (repeatY) {
            float posY = y;
            do {
              canvas.E(0, imageHeight, 0);
              posY += imageHeight;
              image.r(canvas, root);
            } while (posY < rootHeight);
            canvas.E(0, -posY + y, 0);
          }
          canvas.E(imageWidth, 0, 0);
          x += imageWidth;
        } while (repeatX && x < rootWidth);
      }
      canvas.u();
    }
  }

  protected float spacingX;
  protected float spacingY;

  private final ArrayList<ParallaxLayer> layers = new ArrayList<ParallaxLayer>();
  /**
   * Kept equal to layers.size() by addLayer and clearLayers; r loops up to it.
   */
  private int layerCount;
  private boolean reversed=false;

  public ParallaxLayerGroup (float scaleX, float scaleY, float rotation) {
    super(scaleX,scaleY,rotation);
  }

  public void addLayer (ParallaxLayer layer) {
    layers.add(layer);
    layerCount++;
  }

  public void clearLayers() {
    layers.clear();
    layerCount = 0;
  }

  public void setReversed(int orientation) {
    // Orientation 0 turns reversed on; any other value turns it off.
    this.reversed = orientation==0;
  }

  public void setSpacing (float spacingX, float spacingY) {
    this.spacingX = spacingX;
    this.spacingY = spacingY;
  }

  @Override
  public void r(rf.c_2 batch, oe.a_2 root) {
    super.r(batch, root);
    float spacingX = this.spacingX;
    float spacingY = this.spacingY;
    ArrayList<ParallaxLayer> layers = this.layers;
    for (int i=0; i < layerCount; i++) {
      float su, sv;
      ParallaxLayer layer;
      if(reversed) {
        layer = layers.get(i);
        // With spacingX 10 and three layers, reversed offsets are 30, 60 and 90 for indexes 0 to
        // 2. Otherwise they are 90, 60 and 30, so the first layer moves most.
        su = (i+1) * 3 * spacingX;
        sv = (i+1) * 1.5f * spacingY;
      }
      else {
        layer = layers.get(i);
        su = (layerCount - i) * 3 * spacingX;
        sv = (layerCount - i) * 1.5f * spacingY;
      }
      layer.draw(batch, su, sv, root);
    }
  }
}
