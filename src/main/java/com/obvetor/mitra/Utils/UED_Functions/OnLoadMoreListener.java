/*
 * Single callback an implementer runs when more items should be loaded.
 */
package com.obvetor.mitra.Utils.UED_Functions;

public interface OnLoadMoreListener {
    void onLoadMore();
}
