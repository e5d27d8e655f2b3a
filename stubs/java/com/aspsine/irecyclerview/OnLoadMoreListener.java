// Stand-in for the IRecyclerView library (not served by any registry): told when the list has been
// scrolled to its end and more items may be loaded.
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
