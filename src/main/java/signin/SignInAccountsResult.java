/*
 * Parcelable result holding a list of account strings and a message, written in the safe-parcel
 * format that SignInAccountsResultCreator reads back by field id.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.i_2;

import h4.ParcelWriter;
import h4.SafeParcelableBase;

import java.util.List;

/**
 * Result object holding a string list and a message.
 */
public final class SignInAccountsResult extends SafeParcelableBase implements i_2 {
    public static final Parcelable.Creator<SignInAccountsResult> CREATOR = new SignInAccountsResultCreator();
    public final List accounts;
    public final String message;

    public SignInAccountsResult(List accounts, String message) {
        this.accounts = accounts;
        this.message = message;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // finishObjectHeader needs the returned position to fill in the object's length once the
        // fields are written, and ids 1 and 2 must match the ones the creator reads.
        final int position = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeStringList(dest, 1, accounts, false);
        ParcelWriter.writeString(dest, 2, message, false);
        ParcelWriter.finishObjectHeader(dest, position);
    }
}
