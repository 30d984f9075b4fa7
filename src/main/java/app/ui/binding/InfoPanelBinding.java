/*
 * Binds the views of an info panel whose root is a LinearLayout: two ConstraintLayout Barriers, an
 * inner ConstraintLayout, three icons and six text views. inflate builds the tree and hands it to
 * bind. bind resolves each child by id in a fixed order and either returns a fully populated
 * instance or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding class.
 */
public final class InfoPanelBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    /**
     * Barriers draw nothing themselves and only position other views, yet bind still requires both
     * to be present.
     */
    public final Barrier startBarrier;
    public final Barrier endBarrier;
    public final ConstraintLayout contentLayout;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView unitText;
    public final TextView captionText;
    public final TextView footerText;

    /**
     * Private constructor that stores the looked-up views; only bind calls it, after every lookup
     * has succeeded.
     */
    private InfoPanelBinding(LinearLayout rootLayout, Barrier startBarrier, Barrier endBarrier,
            ConstraintLayout contentLayout, ImageView firstIcon, ImageView secondIcon,
            ImageView thirdIcon, TextView titleText, TextView subtitleText, TextView valueText,
            TextView unitText, TextView captionText, TextView footerText) {
        this.rootLayout = rootLayout;
        this.startBarrier = startBarrier;
        this.endBarrier = endBarrier;
        this.contentLayout = contentLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.captionText = captionText;
        this.footerText = footerText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * The only inflate variant here takes a parent. Inflating with attachToRoot false returns the
     * layout's own root for bind, and the manual addView attaches it only when asked.
     */
    public static InfoPanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558799, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout for the cast at the end; each view is looked up among the
     * root's descendants.
     */
    public static InfoPanelBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Any failed lookup breaks out of this block, skipping the return and reaching the
        // exception below.
        missingId: {
            // Setting id before each lookup keeps the failing id available after the break; for
            // example, a null at the second barrier leaves id holding the second barrier's value.
            id = 2131362321;
            Barrier startBarrier = ViewBindings.findChildViewById(rootView, id);
            if (startBarrier == null) {
                break missingId;
            }

            id = 2131362322;
            Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
            if (endBarrier == null) {
                break missingId;
            }

            id = 2131362487;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131363030;
            // findChildViewById casts the result to the declared type on assignment, so a view of
            // another class under this id throws ClassCastException rather than breaking out.
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = 2131363031;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = 2131363033;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = 2131364294;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131364295;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131364296;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = 2131364396;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = 2131364413;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = 2131364415;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // All twelve lookups passed, so every field is non-null.
            return new InfoPanelBinding((LinearLayout) rootView, startBarrier, endBarrier,
                    contentLayout, firstIcon, secondIcon, thirdIcon, titleText, subtitleText,
                    valueText, unitText, captionText, footerText);
        }
        // getResourceName converts the failed id to its name for the message, and throws
        // Resources.NotFoundException if the id is not defined.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
