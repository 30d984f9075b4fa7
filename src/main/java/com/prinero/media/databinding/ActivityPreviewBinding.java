/*
 * Binds the activity_preview layout to typed view references. inflate and inflateWithParent
 * inflate the layout and pass its root to bind. bind looks up the fps text view, the picture and
 * selector images and the CameraX PreviewView by ID, then wraps them together with the FrameLayout
 * root. If any lookup fails, construction stops with a NullPointerException that names the missing
 * ID.
 */
package com.prinero.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prinero.media.R;

public final class ActivityPreviewBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final TextView fpsView;
    @NonNull public final ImageView pictureView;
    @NonNull public final ImageView selectorView;
    @NonNull public final PreviewView viewFinder;
    private ActivityPreviewBinding(@NonNull FrameLayout rootView, @NonNull TextView fpsView, @NonNull ImageView pictureView, @NonNull ImageView selectorView, @NonNull PreviewView viewFinder) {
        this.rootView = rootView;
        this.fpsView = fpsView;
        this.pictureView = pictureView;
        this.selectorView = selectorView;
        this.viewFinder = viewFinder;
    }
    @Override
    @NonNull public FrameLayout getRoot() {
        return rootView;
    }
    @NonNull public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater){
        return ActivityPreviewBinding.inflateWithParent(inflater,null,false);}
    @NonNull public static ActivityPreviewBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_preview, parent, false);
        if (attachToParent){
            parent.addView(root);}
        return bind(root); }
    @NonNull
    public static ActivityPreviewBinding bind(@NonNull View rootView) {
        // Each failed lookup leaves its ID in id and breaks out of the labelled block, which skips
        // the constructor; lookups run in field order, so only the first missing view is reported.
        int id; missingId:{
            id = R.id.fps;
            TextView fpsView = ViewBindings.findChildViewById(rootView, id);
            if (fpsView == null) break missingId;
            id = R.id.picture;
            ImageView pictureView = ViewBindings.findChildViewById(rootView, id);
            if (pictureView == null) break missingId;
            id = R.id.selector;
            ImageView selectorView = ViewBindings.findChildViewById(rootView, id);
            if (selectorView == null) break missingId;
            id = R.id.viewFinder;
            PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
            if (viewFinder == null) break missingId;
            // The root is cast to FrameLayout, so a layout whose root is some other view type
            // throws ClassCastException here.
            return new ActivityPreviewBinding((FrameLayout) rootView, fpsView, pictureView, selectorView, viewFinder);
        }
        // getResourceName turns the numeric ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
