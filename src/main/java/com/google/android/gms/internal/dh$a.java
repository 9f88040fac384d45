/*
 * Holds a label, a list of items, a count, a description and a version, all fixed at construction,
 * and can be written to an Android Parcel.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class dh$a implements SafeParcelable {

    public static final bd CREATOR = new bd();

    private final String label;
    /**
     * Private copy of the caller's list, so later changes to that list do not show here.
     */
    private final List items = new ArrayList<>();
    private final int count;
    private final String description;
    private final int version;

    dh$a(final int version, final String label,
            final List itemList, final int count,
            final String description) {
        this.version = version;
        this.label = label;
        // Copies the elements one time; a null itemList throws NullPointerException.
        this.items.addAll(itemList);
        this.count = count;
        this.description = description;
    }

    public String a() {
        return label;
    }

    public int b() {
        return count;
    }

    public String c() {
        return description;
    }

    /** Returns a copy of the held list. */
    public List d() {
        return new ArrayList<>(items);
    }

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors.
        return 0;
    }

    public int e() {
        return version;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // Hands this object, the parcel and the flags to a static method on the CREATOR's class.
        bd.a(this, parcel, flags);
    }
}
