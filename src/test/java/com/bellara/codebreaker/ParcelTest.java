/*
 * Builds a dh$a through its declared five-argument constructor, made accessible by reflection,
 * then writes it to a Parcel and reads it back through CREATOR. The test expects e, a, d, b and c
 * to return the five constructor arguments in that order.
 */
package com.bellara.codebreaker;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.internal.dh$a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;

/** dh$a written to a parcel comes back equal through its CREATOR. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	@Test
	public void comesBackEqual() throws Exception {
		Constructor<dh$a> make = dh$a.class.getDeclaredConstructor(int.class, String.class, List.class, int.class, String.class);
		make.setAccessible(true);
		dh$a item = make.newInstance(3, "label", Arrays.asList("x", 7), 5, "description");
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		// Writing leaves the read position at the end, so it is rewound to zero before
		// createFromParcel reads.
		parcel.setDataPosition(0);
		dh$a back = dh$a.CREATOR.createFromParcel(parcel);
		assertEquals(Arrays.asList(3, "label", Arrays.asList("x", 7), 5, "description"),
				Arrays.asList(back.e(), back.a(), back.d(), back.b(), back.c()));
	}
}
