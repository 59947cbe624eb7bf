/*
 * Checks, for each of three roles, how many tiles the "my info" grid shows and that the tile at
 * position 1 opens the profile.
 */
package com.app.star.ui;

import android.widget.GridView;

import com.app.star.AppTest;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.star.three_good.register.RegisterActivityTest.start;
import static org.junit.Assert.assertEquals;

/** The "my info" tiles follow the role, and "basic info" opens the profile (DatumActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyInfoFragmentActivityTest extends AppTest {

	@Test
	public void tilesByRole() {
		String[] phones = {PARENT, CHILD, TEACHER};
		// Expected tile counts, paired by index with the phones above: parent 11, child 5, teacher
		// 4.
		int[] tiles = {11, 5, 4};
		for (int i = 0; i < phones.length; i++) {
			logIn(phones[i]);
			MyInfoFragmentActivity info = Robolectric.buildActivity(MyInfoFragmentActivity.class).setup().get();
			GridView gv = (GridView) info.findViewById(R.id.GridView01);
			assertEquals(tiles[i], gv.getAdapter().getCount());
			// Position 1 is clicked with no view and an id equal to the position; start then
			// checks for DatumActivity.
			gv.performItemClick(null, 1, 1);
			start(DatumActivity.class);
		}
	}
}
