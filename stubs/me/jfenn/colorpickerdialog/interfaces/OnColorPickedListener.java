// Stand-in for the colour callback of ColorPickerDialog (me.jfenn.colorpickerdialog), an unserved
// library: told the colour the user confirmed.
package me.jfenn.colorpickerdialog.interfaces;

public interface OnColorPickedListener<T> {
    void onColorPicked(T picker, int color);
}
