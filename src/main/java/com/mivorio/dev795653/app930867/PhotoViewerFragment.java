/*
 * A viewer page built from bundle arguments: the asset path, the title, the caption and whether
 * the caption panel shows. onCreateView fills the text views and applies the stored caption flag
 * without animation. It then asks the shared ImageCache for the photo, first tagging the ImageView
 * with the path, so an asynchronous result lands only while the view still waits for it.
 * setCaptionVisible writes the flag back into the arguments before it touches the view. A page
 * whose view is made later, or rebuilt, therefore starts in the latest state.
 */
package com.mivorio.dev795653.app930867;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * These keys name the bundle entries that newInstance writes and that onCreateView and
     * setCaptionVisible read back.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, ImageCache imageCache) {
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        // The cache travels in a field, not in the bundle, so it is missing when the system
        // rebuilds the fragment. onCreateView then fetches the shared instance instead.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(arguments.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        setCaptionVisible(arguments.getBoolean(CAPTION_VISIBLE), false);

        // A fragment rebuilt from saved state was not handed the cache
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = arguments.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before the request. A hit comes back at once, and a miss's later
        // callback compares this tag with the path.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.getBitmap(path, new ThumbnailLoadRequest(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a hit no decode was started, so clearing the tag marks the view as filled.
            photo.setTag(null);
        }
        getActivity().registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption; the flag is kept for a view not made yet.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionPanel != null) {
            if (animate) {
                // The alpha runs from 0 to 1 when showing and from 1 to 0 when hiding, over the
                // platform's short animation time.
                AlphaAnimation fade = visible ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                captionPanel.startAnimation(fade);
            }
            // Visibility changes at once while the fade plays. GONE also gives up the panel's
            // layout space.
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
