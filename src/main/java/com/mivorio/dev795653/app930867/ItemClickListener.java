package com.mivorio.dev795653.app930867;

/**
 * Receives taps on list items.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
