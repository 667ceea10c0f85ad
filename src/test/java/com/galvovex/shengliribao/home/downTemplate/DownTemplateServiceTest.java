/*
 * Starts DownTemplateService once and waits for the local client template folder in the app's
 * files directory to gain its .version file. It then checks that the article page's HTML, script
 * and stylesheet were all written there with content.
 */
package com.galvovex.shengliribao.home.downTemplate;

import static org.junit.Assert.assertTrue;

import com.galvovex.shengliribao.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownTemplateServiceTest {

    @Test
    public void theArticlePageTemplateIsPutWhereTheArticleScreenLoadsIt() throws Exception {
        final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "FounderReader/localClientTemplate");
        // This runs create and then one start command, with flags 0 and start id 1.
        Robolectric.buildService(DownTemplateService.class).create().startCommand(0, 1);
        // The test treats the .version file as the sign that the template is fully in place.
        AppRun.await(() -> new File(dir, ".version").exists());
        assertTrue(new File(dir, "news_detail.html").length() > 0);
        assertTrue(new File(dir, "js/news_detail.js").length() > 0);
        assertTrue(new File(dir, "css/news_detail.css").length() > 0);
    }
}
