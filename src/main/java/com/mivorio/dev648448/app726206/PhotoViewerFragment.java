/*
 * Shows one photo with an optional title and caption panel as a page of a photo pager. newInstance
 * packs the file name, texts and initial caption flag into arguments and sets a static image
 * loader; onCreate unpacks them, and onCreateView builds the PhotoView, asks the loader for the
 * image and sets the caption panel. Caption visibility survives recreation under the same bundle
 * key as the argument, and onDestroyView drops the PhotoView so the pager's weak reference can
 * clear.
 */
package com.mivorio.dev648448.app726206;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewerFragment extends Fragment {
    /**
     * Static, so the loader from the latest newInstance call serves every instance, including ones
     * created earlier.
     */
    private static BitmapLoader imageProvider = null;
    /**
     * Package-private so PhotoViewPager can read it; null before onCreateView and after
     * onDestroyView.
     */
    PhotoView photoView = null;
    String fileName;
    private boolean contextMenuEnabled = !DeviceCheck.isRestrictedDevice();
    private boolean longPressEnabled = true;
    private String title = "";
    private String caption = "";
    private boolean captionVisible = true;
    /**
     * True when title or caption is non-empty; without text the panel stays hidden whatever
     * captionVisible says.
     */
    private boolean hasCaptionText;
    private boolean captionAnimationPending = false;

    static PhotoViewerFragment newInstance(final String fileName,
            final String title, final String caption, final boolean initialCaptionVisibility, BitmapLoader imageProvider) {
        final PhotoViewerFragment photoViewerFragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString("filename", fileName);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("initial_caption_visibiliity", initialCaptionVisibility);
        photoViewerFragment.setArguments(args);
        PhotoViewerFragment.imageProvider = imageProvider;
        return photoViewerFragment;
    }

    /**
     * Records the flag even when there is no view yet, so onCreateView applies it later; with a
     * view the panel updates at once, showing only if visible is true and there is text.
     */
    public final void setCaptionVisible(final boolean visible, final boolean animate) {
        captionVisible = visible;
        final View view = getView();
        if(view!=null) {
            captionAnimationPending = false;
            final SlidingPanel texts = view.findViewById(R.id.textHolder);
            if(texts!=null) {
                texts.setPanelVisible(visible && hasCaptionText&&captionVisible, animate);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment falls back to a placeholder file name, empty texts and a
        // visible caption.
        fileName = getArguments()!=null? getArguments().getString("filename") : "missing.png";
        title = getArguments()!=null? getArguments().getString("title") : "";
        caption = getArguments()!=null? getArguments().getString("caption") : "";
        captionVisible = getArguments()!=null? getArguments().getBoolean("initial_caption_visibiliity") : true;
        // A saved value overrides the argument, so the last state wins after recreation.
        if(savedInstanceState!=null) {
            captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
        }
        hasCaptionText = !title.equals("") || !caption.equals("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView = null;
        if(inflater!=null) {
            retView = inflater.inflate(R.layout.fragment_photo_viewer, container, false);
        }
        if(retView != null) {
            photoView = retView.findViewById(R.id.photo);
            photoView.setBackgroundDrawable(null);
            photoView.setImageDrawable(null);
            photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                @Override
                public final void onMatrixChanged() {
                    if(photoView!=null) {
                        // The parent may take over edge swipes only at scale 1, so a zoomed photo
                        // pans instead of paging.
                        photoView.setAllowParentInterceptOnEdge(photoView.getScale() == 1f);
                    }
                }
            });
            ImageLoadTask cacheTarget = new ImageLoadTask(photoView, fileName);
            // The tag marks the view as waiting for fileName; it is cleared below when the loader
            // returns the image at once.
            photoView.setTag(fileName);
            final BitmapDrawable image;
            if (imageProvider != null) {
                // A null result leaves the view empty and still tagged; cacheTarget is the only
                // handle the loader gets to this view.
                image = imageProvider.load(fileName, cacheTarget);
            } else {
                image = null;
            }
            if (image != null) {
                photoView.setImageDrawable(image);
                photoView.setTag(null);
            }
            // longPressEnabled starts true and is not changed here, so every instance registers
            // the context menu and opens it on long press.
            if(contextMenuEnabled||longPressEnabled) {
                registerForContextMenu(retView);
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(final View v) {
                        PhotoViewerFragment.this.getActivity().openContextMenu(v);
                        return true;
                    }
                });
            }
            final TextView titleText = retView.findViewById(R.id.title);
            if(titleText!=null) {
                titleText.setText(title);
            }
            final TextView captionText = retView.findViewById(R.id.caption);
            if(captionText!=null) {
                // The caption is parsed as HTML, so markup in it renders as styled text.
                captionText.setText(Html.fromHtml(caption));
            }
            if(savedInstanceState!=null) {
                this.captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", this.captionVisible);
            }
            final SlidingPanel texts = retView.findViewById(R.id.textHolder);
            if (texts != null) {
                // Applied without animation because the view is only being built.
                final boolean value = this.captionVisible && hasCaptionText && captionVisible;
                texts.setPanelVisible(value, false);
            }
        }
        return retView;
    }

    @Override
    public void onDestroyView() {
        if(photoView!=null) {
            // Drops this fragment's hold on the drawable along with the view; the matrix
            // listener's null check covers calls after this.
            photoView.setImageDrawable(null);
            photoView.setBackgroundDrawable(null);
            photoView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState!=null) {
            // Saved under the argument key so onCreate and onCreateView read it back the same way.
            outState.putBoolean("initial_caption_visibiliity", captionVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
