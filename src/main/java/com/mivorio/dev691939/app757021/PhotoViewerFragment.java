/*
 * Builds one detail page from its arguments: the photo, loaded through an ImageLoader, and the
 * title and caption texts. Caption visibility is kept in the arguments bundle as well as on the
 * view, so setCaptionVisible works before the view exists and onCreateView applies the stored
 * value. The loader comes only through newInstance and is not in the arguments, so a page that the
 * fragment manager recreates makes its own.
 */
package com.mivorio.dev691939.app757021;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail pager: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Argument keys; only ARG_CAPTION_VISIBLE is rewritten after creation, by setCaptionVisible.
     */
    private static final String ARG_FILE_NAME = "file_name";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    private ImageLoader imageLoader;
    /**
     * Null until onCreateView runs, which is why setCaptionVisible checks it.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String fileName, String title, String caption,
            boolean captionVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_FILE_NAME, fileName);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        final ImageView photo = view.findViewById(R.id.photo);
        String fileName = args.getString(ARG_FILE_NAME);
        // ImageLoadTask compares this tag with its path, so a late load lands only if the view
        // still shows this file.
        photo.setTag(fileName);
        if (imageLoader == null) {
            // A page that the fragment manager restored after a recreation has no loader yet.
            imageLoader = ImageLoader.create(getActivity());
        }
        // A non-null result is shown at once; otherwise the photo stays empty until the task's
        // onLoaded sets it, provided the tag still matches.
        BitmapDrawable drawable = imageLoader.load(fileName, new ImageLoadTask(photo, fileName));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // Lets a long press on the photo open a context menu through this fragment.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Applies the stored state without animation, so a page scrolled into view does not fade
        // its caption in again.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        return view;
    }

    /**
     * Shows or hides the title and caption; a caption that appears with animate fades in.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Stored before the view check, so the value survives when there is no view yet and
        // onCreateView reapplies it.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionPanel != null) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (animate) {
                // Posted to the panel so the fade starts after the visibility change has been
                // applied.
                captionPanel.post(new AnimationRunnable(captionPanel,
                        AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in)));
            }
        }
    }
}
