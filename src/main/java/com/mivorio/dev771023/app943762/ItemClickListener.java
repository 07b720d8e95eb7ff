/*
 * A callback that receives the position of the clicked item.
 */
package com.mivorio.dev771023.app943762;

public interface ItemClickListener {
    void onItemClick(int position);
}
