// Stand-in for the Play Services parcel writer/reader of dh$a (com.google.android.gms.internal.bd).
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a dh$a to a Parcel and reads it back. The order is version, label, list, count,
 * description.
 */
public class bd implements Parcelable.Creator<dh$a> {

	/** Writes the item's version, label, list, count and description, in that order. */
	public static void a(dh$a item, Parcel parcel, int flags) {
		parcel.writeInt(item.e());
		parcel.writeString(item.a());
		parcel.writeList(item.d());
		parcel.writeInt(item.b());
		parcel.writeString(item.c());
	}

	/** Reads version, label, list, count and description, in the order a() wrote them. */
	@Override
	@SuppressWarnings("deprecation")
	public dh$a createFromParcel(Parcel parcel) {
		int version = parcel.readInt();
		String label = parcel.readString();
		List<Object> list = new ArrayList<>();
		parcel.readList(list, bd.class.getClassLoader());
		int count = parcel.readInt();
		String description = parcel.readString();
		return new dh$a(version, label, list, count, description);
	}

	@Override
	public dh$a[] newArray(int size) {
		return new dh$a[size];
	}
}
