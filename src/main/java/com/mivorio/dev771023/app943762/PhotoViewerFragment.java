/*
 * Builds one photo page from its arguments. newInstance stores path, title, caption and caption
 * visibility in a Bundle, and onCreateView reads them back and asks the ImageLoader for the photo.
 * updateCaptions changes the panel on a live page and writes the new state into that same Bundle.
 */
package com.mivorio.dev771023.app943762;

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
 * One page of the photo pager: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * The loader is not kept in the arguments, so after the system recreates the fragment this
     * field starts as null.
     */
    private ImageLoader imageLoader;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsVisible", captionsVisible);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        String path = args.getString("path");
        if (imageLoader == null) {
            // A page the fragment manager recreated gets the process's loader.
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag is set before loadDrawable so that a task finishing at once still finds its path
        // and sets the photo.
        photo.setTag(path);
        // On a miss this returns null, and the started ImageLoadTask sets the photo later. On a
        // hit, no task is started.
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // With the tag null, no ImageLoadTask's onResourceReady will set an image on this
            // view.
            photo.setTag(null);
        }
        // The long-press menu is the activity's own onCreateContextMenu.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        // Visibility is read from the arguments, which updateCaptions keeps current, so a page
        // created or recreated later matches the last toggle.
        view.findViewById(R.id.caption_panel).setVisibility(args.getBoolean("captionsVisible") ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set; a page without a view
     * yet takes the state when it creates one.
     */
    public void updateCaptions(boolean visible, boolean animate) {
        // The Bundle is changed in place, not replaced, so the object onCreateView reads is the
        // one that holds the new value.
        getArguments().putBoolean("captionsVisible", visible);
        if (getView() != null) {
            View panel = getView().findViewById(R.id.caption_panel);
            if (animate) {
                // Fades in to show and out to hide, over the platform's short animation time in
                // milliseconds.
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                panel.startAnimation(fade);
            }
            // Visibility is set straight after the animation starts, so the end state does not
            // wait on the animation.
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
