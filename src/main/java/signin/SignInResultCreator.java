/*
 * Decodes a SignInResult from a parcel, reading field headers until the end position returned by
 * validateObjectHeader.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Parcel Creator for {@link SignInResult}.
 */
public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int strictHeaderPosition = SafeParcelReader.validateObjectHeader(parcel);
        // Both codes default to 0, and data defaults to null, when their field is missing from the
        // parcel.
        int versionCode = 0;
        int resultCode = 0;
        Intent data = null;

        while (parcel.dataPosition() < strictHeaderPosition) {
            int fieldHeader = SafeParcelReader.readHeader(parcel);

            switch (SafeParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 2:
                    resultCode = SafeParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 3:
                    // The Intent is unparcelled with Intent.CREATOR from within field 3's bounds.
                    data = (Intent) SafeParcelReader.createParcelable(parcel, fieldHeader, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldHeader);
            }
        }

        // Throws if reading passed the declared end, so a corrupt length is reported rather than
        // ignored.
        SafeParcelReader.ensureAtEnd(parcel, strictHeaderPosition);
        return new SignInResult(versionCode, resultCode, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}
