/*
 * Holds a named group of background items; items starts as an empty mutable list.
 */
package app.background;

import java.util.ArrayList;
import java.util.List;

import composingBuffer.BackgroundModel;

public class BackgroundInfo {

    public String name;
    public List<BackgroundModel> items = new ArrayList<>();
}
