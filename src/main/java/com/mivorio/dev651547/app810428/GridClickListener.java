/*
 * A callback that receives the position of the tapped grid cell.
 */
package com.mivorio.dev651547.app810428;

/** Told which cell of a photo grid was tapped. */
public interface GridClickListener {
    void openPhoto(int position);
}
