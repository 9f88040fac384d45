// Stand-in for the Play Services parcel interface (com.google.android.gms.common.internal.safeparcel.SafeParcelable).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * A Parcelable; it adds nothing of its own.
 */
public interface SafeParcelable extends Parcelable {
}
