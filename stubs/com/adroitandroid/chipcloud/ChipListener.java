// Stand-in for the chip listener of ChipCloud (com.adroitandroid.chipcloud), an unserved library.
package com.adroitandroid.chipcloud;

public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
