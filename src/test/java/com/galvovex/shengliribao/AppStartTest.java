package com.galvovex.shengliribao;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStarts() {
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ReaderApplication.getInstace());
        assertNotNull(app.getAVMP().avmpSign(3, "a=1".getBytes()));
    }
}
