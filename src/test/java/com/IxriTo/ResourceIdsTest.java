/*
 * Checks that the compiled R constants match the resources Robolectric loads, first by name
 * through R's nested classes, then for each file under src/main/res.
 */
package com.IxriTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void everyShippedResourceHasTheIdThatRJavaGivesIt() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int shipped = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getFields()) {
				// getIdentifier gives 0 when no resource of that name and type exists in the
				// package, and such fields are skipped rather than failed.
				int id = res.getIdentifier(field.getName(), type.getSimpleName(), "com.IxriTo");
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					shipped++;
				}
			}
		}
		// The path is relative, so the test needs the module directory as its working directory.
		for (File dir : new File("src/main/res").listFiles()) {
			if (dir.getName().equals("values")) {
				continue;
			}
			for (File file : dir.listFiles()) {
				// Drops everything from the first dot, so icon.9.png becomes icon.
				String name = file.getName().replaceFirst("\\..*", "");
				assertTrue(dir.getName() + "/" + name, res.getIdentifier(name, dir.getName(), "com.IxriTo") != 0);
			}
		}
		// Without this, a first loop that resolved nothing, for example under a wrong package
		// name, would pass vacuously.
		assertTrue(shipped > 100);
	}
}
