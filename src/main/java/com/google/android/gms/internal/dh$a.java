package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class dh$a implements SafeParcelable {

    public static final bd CREATOR = new bd();

    private final String b;
    private final List c = new ArrayList<>();
    private final int d;
    private final String e;
    private final int a;

    dh$a(final int version, final String label,
            final List itemList, final int count,
            final String description) {
        this.a = version;
        this.b = label;
        // Copies the elements, so later changes to the caller's list are not seen here; a null
        // list throws NullPointerException.
        this.c.addAll(itemList);
        this.d = count;
        this.e = description;
    }

    public String a() {
        return b;
    }

    public int b() {
        return d;
    }

    public String c() {
        return e;
    }

    /** Returns a copy of the held list. */
    public List d() {
        return new ArrayList<>(c);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public int e() {
        return a;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // Writing is delegated to bd, the same class whose instance is CREATOR.
        bd.a(this, parcel, flags);
    }
}
