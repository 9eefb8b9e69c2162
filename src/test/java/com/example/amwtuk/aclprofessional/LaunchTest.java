package com.example.amwtuk.aclprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.example.amwtuk.aclprofessional.Activity.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsItsScreen() {
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        assertNotNull(welcome.findViewById(android.R.id.content));
        assertEquals(WelcomActivity.class.getName(), welcome.getPackageManager()
                .getLaunchIntentForPackage(welcome.getPackageName()).getComponent().getClassName());
    }
}
