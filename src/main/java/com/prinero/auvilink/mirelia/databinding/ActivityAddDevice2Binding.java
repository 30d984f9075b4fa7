/*
 * Binds one inflated layout, whose root is a NestedScrollView, to typed fields: eight
 * ConstraintLayout sections, six images, two linear groups, two included head bars and ten text
 * views. inflate builds the view tree and passes it to bind. bind searches for each required child
 * in a fixed order and builds the binding only after all twenty-eight are found. Each head bar is
 * wrapped in its own IncludeHeadBarBinding, and a null lookup stops binding with a
 * NullPointerException that names the view's resource.
 */
package com.prinero.auvilink.mirelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAddDevice2Binding implements ViewBinding {
   @NonNull
   private final NestedScrollView rootView;
   /**
    * Sections are found first in bind, so a missing section is reported before any image or text
    * view is searched.
    */
   @NonNull
   public final ConstraintLayout clIpc;
   @NonNull
   public final ConstraintLayout clBell;
   @NonNull
   public final ConstraintLayout clBird;
   @NonNull
   public final ConstraintLayout clLpIpc;
   @NonNull
   public final ConstraintLayout cl4gIpc;
   @NonNull
   public final ConstraintLayout clIntermediate;
   @NonNull
   public final ConstraintLayout clIpcWifi;
   @NonNull
   public final ConstraintLayout clIpcLine;
   /**
    * Six image views, searched after the sections and before the groups.
    */
   @NonNull
   public final ImageView icon1;
   @NonNull
   public final ImageView icon2;
   @NonNull
   public final ImageView icon3;
   @NonNull
   public final ImageView icon4;
   @NonNull
   public final ImageView icon5;
   @NonNull
   public final ImageView icon6;
   /**
    * Two linear groups, searched after the images and before the head bars.
    */
   @NonNull
   public final LinearLayout groupLayout1;
   @NonNull
   public final LinearLayout groupLayout2;
   /**
    * Both head bars are IncludeHeadBarBinding wrappers, bound from two distinct ids looked up one
    * after the other.
    */
   @NonNull
   public final IncludeHeadBarBinding firstItem;
   @NonNull
   public final IncludeHeadBarBinding secondItem;
   /**
    * Ten text views, looked up last in bind.
    */
   @NonNull
   public final TextView text1;
   @NonNull
   public final TextView text2;
   @NonNull
   public final TextView text3;
   @NonNull
   public final TextView text4;
   @NonNull
   public final TextView text5;
   @NonNull
   public final TextView text6;
   @NonNull
   public final TextView text7;
   @NonNull
   public final TextView text8;
   @NonNull
   public final TextView text9;
   @NonNull
   public final TextView text10;

   /**
    * Private; bind is the only caller, and it calls this only once every view is present.
    */
   private ActivityAddDevice2Binding(@NonNull NestedScrollView rootView, @NonNull ConstraintLayout clIpc, @NonNull ConstraintLayout clBell, @NonNull ConstraintLayout clBird, @NonNull ConstraintLayout clLpIpc, @NonNull ConstraintLayout cl4gIpc, @NonNull ConstraintLayout clIntermediate, @NonNull ConstraintLayout clIpcWifi, @NonNull ConstraintLayout clIpcLine, @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4, @NonNull ImageView icon5, @NonNull ImageView icon6, @NonNull LinearLayout groupLayout1, @NonNull LinearLayout groupLayout2, @NonNull IncludeHeadBarBinding firstItem, @NonNull IncludeHeadBarBinding secondItem, @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6, @NonNull TextView text7, @NonNull TextView text8, @NonNull TextView text9, @NonNull TextView text10) {
      this.rootView = rootView;
      this.clIpc = clIpc;
      this.clBell = clBell;
      this.clBird = clBird;
      this.clLpIpc = clLpIpc;
      this.cl4gIpc = cl4gIpc;
      this.clIntermediate = clIntermediate;
      this.clIpcWifi = clIpcWifi;
      this.clIpcLine = clIpcLine;
      this.icon1 = icon1;
      this.icon2 = icon2;
      this.icon3 = icon3;
      this.icon4 = icon4;
      this.icon5 = icon5;
      this.icon6 = icon6;
      this.groupLayout1 = groupLayout1;
      this.groupLayout2 = groupLayout2;
      this.firstItem = firstItem;
      this.secondItem = secondItem;
      this.text1 = text1;
      this.text2 = text2;
      this.text3 = text3;
      this.text4 = text4;
      this.text5 = text5;
      this.text6 = text6;
      this.text7 = text7;
      this.text8 = text8;
      this.text9 = text9;
      this.text10 = text10;
   }

   @NonNull
   public NestedScrollView getRoot() {
      return this.rootView;
   }

   /**
    * Same as the three-argument inflate with a null parent and no attachment.
    */
   @NonNull
   public static ActivityAddDevice2Binding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * parent, when given, supplies layout parameters during inflation, but the view is attached
    * only by the explicit addView when attachToParent is true, so that case needs a non-null
    * parent.
    */
   @NonNull
   public static ActivityAddDevice2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The layout is inflated without attaching, so the returned root is the inflated view itself
      // rather than parent.
      View root = inflater.inflate(2131558430, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // The tree is bound at once, so a layout missing any required view fails right here.
      return bind(root);
   }

   @NonNull
   public static ActivityAddDevice2Binding bind(@NonNull View rootView) {
      // id is reassigned before every lookup, so whichever search returns null, the error path
      // still holds the id that failed.
      int id = 2131362460;
      // findChildViewById searches beneath rootView and returns null rather than throwing, which
      // drives the nested checks.
      ConstraintLayout clIpc = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362460);
      // Each successful lookup opens the next nested check; one failure skips every later lookup
      // and drops to the error path.
      if (clIpc != null) {
         id = 2131362471;
         ConstraintLayout clBell = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362471);
         if (clBell != null) {
            id = 2131362472;
            ConstraintLayout clBird = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362472);
            if (clBird != null) {
               id = 2131362497;
               ConstraintLayout clLpIpc = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362497);
               if (clLpIpc != null) {
                  id = 2131362498;
                  ConstraintLayout cl4gIpc = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362498);
                  if (cl4gIpc != null) {
                     id = 2131362499;
                     ConstraintLayout clIntermediate = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362499);
                     if (clIntermediate != null) {
                        id = 2131362500;
                        ConstraintLayout clIpcWifi = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362500);
                        if (clIpcWifi != null) {
                           id = 2131362505;
                           ConstraintLayout clIpcLine = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362505);
                           if (clIpcLine != null) {
                              // Images are searched only after all eight sections exist. For
                              // example, with clBird absent, id stays at clBird's id and icon1 is
                              // never looked up.
                              id = 2131363016;
                              ImageView icon1 = (ImageView)ViewBindings.findChildViewById(rootView, 2131363016);
                              if (icon1 != null) {
                                 id = 2131363042;
                                 ImageView icon2 = (ImageView)ViewBindings.findChildViewById(rootView, 2131363042);
                                 if (icon2 != null) {
                                    id = 2131363043;
                                    ImageView icon3 = (ImageView)ViewBindings.findChildViewById(rootView, 2131363043);
                                    if (icon3 != null) {
                                       id = 2131363073;
                                       ImageView icon4 = (ImageView)ViewBindings.findChildViewById(rootView, 2131363073);
                                       if (icon4 != null) {
                                          id = 2131363074;
                                          ImageView icon5 = (ImageView)ViewBindings.findChildViewById(rootView, 2131363074);
                                          if (icon5 != null) {
                                             id = 2131363075;
                                             ImageView icon6 = (ImageView)ViewBindings.findChildViewById(rootView, 2131363075);
                                             if (icon6 != null) {
                                                id = 2131364102;
                                                LinearLayout groupLayout1 = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131364102);
                                                if (groupLayout1 != null) {
                                                   id = 2131364103;
                                                   LinearLayout groupLayout2 = (LinearLayout)ViewBindings.findChildViewById(rootView, 2131364103);
                                                   if (groupLayout2 != null) {
                                                      id = 2131364892;
                                                      // headBarView is a plain View because it is handed
                                                      // to IncludeHeadBarBinding.bind instead of being
                                                      // cast.
                                                      View headBarView = ViewBindings.findChildViewById(rootView, 2131364892);
                                                      if (headBarView != null) {
                                                         IncludeHeadBarBinding firstItem = IncludeHeadBarBinding.bind(headBarView);
                                                         id = 2131364893;
                                                         // The same local is reused for the second head bar;
                                                         // firstItem was already built from the first result,
                                                         // so overwriting it loses nothing.
                                                         headBarView = ViewBindings.findChildViewById(rootView, 2131364893);
                                                         if (headBarView != null) {
                                                            // If the second head bar is missing, id already
                                                            // points at it, so the error names the second rather
                                                            // than the first.
                                                            IncludeHeadBarBinding secondItem = IncludeHeadBarBinding.bind(headBarView);
                                                            // Text views are searched last, so a missing one is
                                                            // reported only after every section, image, group
                                                            // and head bar was found.
                                                            id = 2131364941;
                                                            TextView text1 = (TextView)ViewBindings.findChildViewById(rootView, 2131364941);
                                                            if (text1 != null) {
                                                               id = 2131364967;
                                                               TextView text2 = (TextView)ViewBindings.findChildViewById(rootView, 2131364967);
                                                               if (text2 != null) {
                                                                  id = 2131364969;
                                                                  TextView text3 = (TextView)ViewBindings.findChildViewById(rootView, 2131364969);
                                                                  if (text3 != null) {
                                                                     id = 2131365077;
                                                                     TextView text4 = (TextView)ViewBindings.findChildViewById(rootView, 2131365077);
                                                                     if (text4 != null) {
                                                                        id = 2131365080;
                                                                        TextView text5 = (TextView)ViewBindings.findChildViewById(rootView, 2131365080);
                                                                        if (text5 != null) {
                                                                           id = 2131365081;
                                                                           TextView text6 = (TextView)ViewBindings.findChildViewById(rootView, 2131365081);
                                                                           if (text6 != null) {
                                                                              id = 2131365082;
                                                                              TextView text7 = (TextView)ViewBindings.findChildViewById(rootView, 2131365082);
                                                                              if (text7 != null) {
                                                                                 id = 2131365089;
                                                                                 TextView text8 = (TextView)ViewBindings.findChildViewById(rootView, 2131365089);
                                                                                 if (text8 != null) {
                                                                                    id = 2131365092;
                                                                                    TextView text9 = (TextView)ViewBindings.findChildViewById(rootView, 2131365092);
                                                                                    if (text9 != null) {
                                                                                       id = 2131365218;
                                                                                       TextView text10 = (TextView)ViewBindings.findChildViewById(rootView, 2131365218);
                                                                                       if (text10 != null) {
                                                                                          // The only point of success: all twenty-eight
                                                                                          // lookups passed, and rootView is cast to
                                                                                          // NestedScrollView for the root field.
                                                                                          return new ActivityAddDevice2Binding((NestedScrollView)rootView, clIpc, clBell, clBird, clLpIpc, cl4gIpc, clIntermediate, clIpcWifi, clIpcLine, icon1, icon2, icon3, icon4, icon5, icon6, groupLayout1, groupLayout2, firstItem, secondItem, text1, text2, text3, text4, text5, text6, text7, text8, text9, text10);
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

      // Every failed null check falls through to here; getResourceName turns the saved numeric id
      // into its resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      // The failure is a NullPointerException whose message ends with that name. For example, a
      // missing text7 gives the message prefix followed by the resource name of the view sought as
      // text7.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
