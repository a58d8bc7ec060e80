/*
 * Binds R.layout.dialog_withdrawal_success to a holder of its LinearLayout root and five required
 * children: a Button, an ImageView and three TextViews. inflate builds the view tree and hands it
 * to bind, which looks each child up by id and returns the filled holder. If any id is missing,
 * bind throws, so callers either get every field set or no binding at all.
 */
package com.melvadex.syrotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvadex.syrotro.R;

public final class DialogWithdrawalSuccessBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull public final Button btnGotIt;
    @NonNull public final ImageView ivClose;
    @NonNull public final TextView tvAmount;
    @NonNull public final TextView tvTip;
    @NonNull public final TextView tvTitle;

    private DialogWithdrawalSuccessBinding(
        @NonNull LinearLayout rootLayout,
        @NonNull Button btnGotIt,
        @NonNull ImageView ivClose,
        @NonNull TextView tvAmount,
        @NonNull TextView tvTip,
        @NonNull TextView tvTitle) {
        this.rootLayout = rootLayout;
        this.btnGotIt = btnGotIt;
        this.ivClose = ivClose;
        this.tvAmount = tvAmount;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogWithdrawalSuccessBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets parent supply the root's layout params
        // without adding it. The next line adds it by hand only when asked, and in that case
        // parent must not be null because addView is called on it.
        View root = inflater.inflate(R.layout.dialog_withdrawal_success, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DialogWithdrawalSuccessBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labeled block to the throw below, and id still
        // holds the id just tried. If tvTip and tvTitle are both absent, the break happens with id
        // set to R.id.tvTip, so only tvTip is named and tvTitle is never searched.
        missingId: {
            id = R.id.btnGotIt;
            Button btnGotIt = ViewBindings.findChildViewById(rootView, id);
            if (btnGotIt == null) break missingId;
            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) break missingId;
            id = R.id.tvAmount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) break missingId;
            id = R.id.tvTip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) break missingId;
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) break missingId;
            // The root cast runs only after all five children are found, and it throws
            // ClassCastException if the inflated root is not a LinearLayout.
            return new DialogWithdrawalSuccessBinding((LinearLayout) rootView,
                btnGotIt, ivClose, tvAmount, tvTip, tvTitle);
        }
        // getResourceName turns the numeric id into its full resource name so the message
        // identifies the missing view.
        String missingResourceId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceId));
    }
}
