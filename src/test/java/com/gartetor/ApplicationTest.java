/*
 * Robolectric tests of the application class. They check that the run uses the ShangYin
 * application and its bookshelf action constant, that onCreate restores a saved style, and that
 * exit finishes activities that are already open.
 */
package com.gartetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.chaoxing.util.ConstantModule;
import com.gartetor.dao.RssSharedData;
import com.gartetor.document.MyStyle;
import com.gartetor.superlibshangyin.ShangYinGarteTorRoboApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@Test
	public void startConfiguresTheAppAndRestoresStyle() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof ShangYinGarteTorRoboApplication);
		assertEquals("com.gartetor.superlibshangyin.BookShelf", ConstantModule.BookShelfAction);

		// Saving style 4 and then calling onCreate again shows that startup reads the stored style
		// into MyStyle.MY_STYLE.
		RssSharedData.saveMyStyle(app, 4);
		app.onCreate();
		assertEquals(4, MyStyle.MY_STYLE);
	}

	@Test
	public void exitFinishesOpenActivities() {
		// An activity that is set up before exit must be finishing afterwards.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		((GarteTorRoboApplication) RuntimeEnvironment.getApplication()).exit();
		assertTrue(activity.isFinishing());
	}
}
