/*
 * Binds the views of one inflated layout to typed fields, so callers reach each view without doing
 * their own lookups. inflate creates the view tree and hands it to bind. bind looks up every
 * required child in a fixed order and builds the binding only when all of them exist. The nested
 * head bar is wrapped in its own IncludeHeadBarBinding, and a missing view ends binding with a
 * NullPointerException that names the view's resource.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAccountCancelBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final Group contentGroup;
   @NonNull
   public final Group buttonGroup;
   @NonNull
   public final Layer maskLayer;
   @NonNull
   public final EditText inputEdit;
   @NonNull
   public final TextView titleText;
   /**
    * Wrapper around the included head bar, not a plain view.
    */
   @NonNull
   public final IncludeHeadBarBinding headBar;
   @NonNull
   public final TextView tipText;
   @NonNull
   public final TextView phoneText;
   @NonNull
   public final TextView codeText;
   @NonNull
   public final TextView timeText;
   @NonNull
   public final TextView noticeText;
   @NonNull
   public final TextView confirmText;
   @NonNull
   public final TextView cancelText;
   @NonNull
   public final TextView submitText;
   @NonNull
   public final TextView backText;

   /**
    * Private: instances come only from bind, after every view has been found.
    */
   private ActivityAccountCancelBinding(@NonNull ConstraintLayout rootView, @NonNull Group contentGroup, @NonNull Group buttonGroup, @NonNull Layer maskLayer, @NonNull EditText inputEdit, @NonNull TextView titleText, @NonNull IncludeHeadBarBinding headBar, @NonNull TextView tipText, @NonNull TextView phoneText, @NonNull TextView codeText, @NonNull TextView timeText, @NonNull TextView noticeText, @NonNull TextView confirmText, @NonNull TextView cancelText, @NonNull TextView submitText, @NonNull TextView backText) {
      this.rootView = rootView;
      this.contentGroup = contentGroup;
      this.buttonGroup = buttonGroup;
      this.maskLayer = maskLayer;
      this.inputEdit = inputEdit;
      this.titleText = titleText;
      this.headBar = headBar;
      this.tipText = tipText;
      this.phoneText = phoneText;
      this.codeText = codeText;
      this.timeText = timeText;
      this.noticeText = noticeText;
      this.confirmText = confirmText;
      this.cancelText = cancelText;
      this.submitText = submitText;
      this.backText = backText;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Inflates with no parent and without attaching.
    */
   @NonNull
   public static ActivityAccountCancelBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * Inflates with attachToParent false, so parent only supplies layout parameters, then adds the
    * root itself when asked; that case needs a non-null parent.
    */
   @NonNull
   public static ActivityAccountCancelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558429, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityAccountCancelBinding bind(@NonNull View rootView) {
      // id always holds the lookup being tried, so when a view is missing the error below names
      // exactly that one.
      int id = 2131362894;
      // findChildViewById searches beneath rootView and returns null rather than throwing when the
      // id is absent, which is what drives the nested checks.
      Group contentGroup = (Group)ViewBindings.findChildViewById(rootView, 2131362894);
      if (contentGroup != null) {
         id = 2131362896;
         Group buttonGroup = (Group)ViewBindings.findChildViewById(rootView, 2131362896);
         if (buttonGroup != null) {
            id = 2131363993;
            Layer maskLayer = (Layer)ViewBindings.findChildViewById(rootView, 2131363993);
            if (maskLayer != null) {
               id = 2131364571;
               EditText inputEdit = (EditText)ViewBindings.findChildViewById(rootView, 2131364571);
               if (inputEdit != null) {
                  id = 2131364623;
                  TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, 2131364623);
                  if (titleText != null) {
                     id = 2131364899;
                     View headBarView = ViewBindings.findChildViewById(rootView, 2131364899);
                     if (headBarView != null) {
                        // The found view goes to IncludeHeadBarBinding.bind instead of being cast,
                        // so the field exposes the head bar's own views.
                        IncludeHeadBarBinding headBar = IncludeHeadBarBinding.bind(headBarView);
                        id = 2131364995;
                        TextView tipText = (TextView)ViewBindings.findChildViewById(rootView, 2131364995);
                        if (tipText != null) {
                           id = 2131365044;
                           TextView phoneText = (TextView)ViewBindings.findChildViewById(rootView, 2131365044);
                           if (phoneText != null) {
                              id = 2131365045;
                              TextView codeText = (TextView)ViewBindings.findChildViewById(rootView, 2131365045);
                              if (codeText != null) {
                                 id = 2131365046;
                                 TextView timeText = (TextView)ViewBindings.findChildViewById(rootView, 2131365046);
                                 if (timeText != null) {
                                    id = 2131365047;
                                    TextView noticeText = (TextView)ViewBindings.findChildViewById(rootView, 2131365047);
                                    if (noticeText != null) {
                                       id = 2131365048;
                                       TextView confirmText = (TextView)ViewBindings.findChildViewById(rootView, 2131365048);
                                       if (confirmText != null) {
                                          id = 2131365053;
                                          TextView cancelText = (TextView)ViewBindings.findChildViewById(rootView, 2131365053);
                                          if (cancelText != null) {
                                             id = 2131365091;
                                             TextView submitText = (TextView)ViewBindings.findChildViewById(rootView, 2131365091);
                                             if (submitText != null) {
                                                id = 2131365154;
                                                TextView backText = (TextView)ViewBindings.findChildViewById(rootView, 2131365154);
                                                if (backText != null) {
                                                   // Reached only when all fifteen lookups succeed; the
                                                   // cast assumes the layout's root is a
                                                   // ConstraintLayout.
                                                   return new ActivityAccountCancelBinding((ConstraintLayout)rootView, contentGroup, buttonGroup, maskLayer, inputEdit, titleText, headBar, tipText, phoneText, codeText, timeText, noticeText, confirmText, cancelText, submitText, backText);
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Every null lookup falls through to here. For example, if maskLayer is null, id still holds
      // its id, so the message names the mask layer's resource and no later view is searched.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
