/*
 * Rebuilds a SignInAccountsResult from a parcel by walking field headers up to the object's end,
 * keeping fields 1 and 2 and skipping any others.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Parcelable creator for {@link SignInAccountsResult}.
 */
public final class SignInAccountsResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int strictHeaderPosition = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList accounts = null;
        String message = null;

        // Fields may arrive in any order. An id seen twice keeps its last value, and a missing
        // field leaves accounts or message null.
        while (parcel.dataPosition() < strictHeaderPosition) {
            int fieldHeader = SafeParcelReader.readHeader(parcel);

            switch (SafeParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    accounts = SafeParcelReader.createStringList(parcel, fieldHeader);
                    break;
                case 2:
                    message = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldHeader);
            }
        }

        // Fails if reading ran past the end given by the header, so a malformed length does not go
        // unnoticed.
        SafeParcelReader.ensureAtEnd(parcel, strictHeaderPosition);
        return new SignInAccountsResult(accounts, message);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInAccountsResult[size];
    }
}
