/*
 * newInstance puts the path, title, caption and caption visibility into the arguments, which the
 * framework keeps across recreation. It passes the shared image loader as a plain field, which is
 * not kept. onCreateView fills the texts from the arguments and shows the photo from the loader's
 * cache or through an ImageLoadTask. setCaptions writes the new visibility into the arguments
 * first, so the choice holds for pages whose view does not exist yet and after recreation.
 */
package com.mivorio.dev651547.app810428;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo, with its title and caption over it. */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Not in the arguments, so it is null after the framework recreates the fragment; onCreateView
     * then fetches the same singleton.
     */
    private FragmentSettings fragmentSettings;
    private View captions;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, FragmentSettings fragmentSettings) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.fragmentSettings = fragmentSettings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captions = view.findViewById(R.id.captions);
        setCaptions(args.getBoolean(CAPTIONS_VISIBLE), false);

        if (fragmentSettings == null) {
            // Recreated by the pager after a configuration change
            fragmentSettings = FragmentSettings.getInstance(getActivity());
        }
        String path = args.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before getDrawable, so a task started there finds its path on the view;
        // on a cache hit the tag is cleared to mark the view as no longer waiting.
        photo.setTag(path);
        BitmapDrawable image = fragmentSettings.getDrawable(path, new ImageLoadTask(photo, path));
        if (image != null) {
            photo.setImageDrawable(image);
            photo.setTag(null);
        }
        // A long press opens the activity's context menu
        getActivity().registerForContextMenu(photo);
        return view;
    }

    public void setCaptions(boolean show, boolean animate) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, show);
        // Before onCreateView the captions view is null; only the argument is updated, and
        // onCreateView applies it later.
        if (captions == null) {
            return;
        }
        captions.setVisibility(show ? View.VISIBLE : View.GONE);
        if (animate) {
            // Fades in when shown and out when hidden, over 300 ms.
            AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captions.startAnimation(fade);
        }
    }
}
