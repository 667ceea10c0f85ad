/*
 * Uploads a 30×20 PNG, publishes a topic discussion that carries the uploaded picture's URL, and
 * then reads the discussion back three ways: through the topic detail list, through the
 * discussion's own content, and through the image info of its picture. Every callback and view
 * stub appends what it receives to the shared answers list. next() drains the main looper until an
 * answer arrives and takes it off the front, so each step reads replies in the order they came.
 * Steps must run one after another as written. loadTopicDetail is read with two next() calls
 * because the test expects two replies: the main info, then the list.
 */
package com.galvovex.shengliribao.topicPlus.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvovex.shengliribao.common.OssImageInfoCommon;
import com.galvovex.shengliribao.common.OssUploadManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.shengliribao.topicPlus.bean.TopicDetailMainInfoResponse;
import com.galvovex.shengliribao.topicPlus.bean.TopicDiscussContentResponse;
import com.galvovex.shengliribao.topicPlus.view.TopicDetailView;
import com.galvovex.shengliribao.topicPlus.view.TopicDiscussView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class TopicDiscussionTest {
    /**
     * A FIFO of every reply. Failures are stored as strings ("failed:…", "error:…", "net"), so a
     * wrong reply fails at the cast that follows rather than going unnoticed.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * Polls up to 200 times, idling the main looper and sleeping 25 ms each round, which is
     * roughly 5 s in all. If nothing has arrived by then, remove(0) throws
     * IndexOutOfBoundsException and the test fails.
     */
    private Object next() throws InterruptedException {
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            // Replies posted to the main thread only run when its queued messages are executed
            // here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return answers.remove(0);
    }

    /**
     * Shared by init and upload. A failure is recorded with its reason, so the cast after next()
     * fails visibly.
     */
    private final RequestCallback<Object> recorder = new RequestCallback<Object>() {
        @Override public void onSuccess(Object result) { answers.add(result); }
        @Override public void onFail(Object result) { answers.add("failed:" + result); }
    };

    /**
     * Keeps only what the test asserts: base info, the discussion list and errors. Loading and
     * praise calls are ignored.
     */
    private final TopicDetailView topicScreen = new TopicDetailView() {
        @Override public void setTopicDetailBaseInfo(TopicDetailMainInfoResponse tEntity) { answers.add(tEntity); }
        @Override public void setTopicDetailDiscussListData(TopicDetailDiscussListResponse r) { answers.add(r); }
        @Override public void isUpdateTopicList(boolean isUpdate) { }
        @Override public void priaseResult(String result) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(String msg) { answers.add("error:" + msg); }
        @Override public void showNetError() { answers.add("net"); }
    };

    private final TopicDiscussView discussScreen = new TopicDiscussView() {
        @Override public void setTopicDiscussContent(TopicDiscussContentResponse response) { answers.add(response); }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(String msg) { answers.add("error:" + msg); }
        @Override public void showNetError() { answers.add("net"); }
    };

    @Test
    public void discussionWithAPictureIsPublishedAndListed() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // The 30×20 size is checked again at the end through the image info service.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        // init must report TRUE before upload is called.
        OssUploadManager.getInstance().init(recorder);
        assertEquals(Boolean.TRUE, next());
        OssUploadManager.getInstance().upload(photo.getPath(), recorder);
        String url = (String) next();
        // The URL is the assertion message, so a failure shows the value actually returned.
        assertTrue(url, url.startsWith("https://h5.newsapp.example/files/up"));

        // The nanoTime suffix makes the text unique, so a matching first list entry is this run's
        // post and not an earlier one.
        String content = "讨论" + System.nanoTime();
        ArrayList<String> pics = new ArrayList<>();
        pics.add(url);
        // The presenter takes a String callback, so it gets its own recorder. It stores the JSON
        // text on success and only "failed" otherwise.
        new TopicPublishPresenter().publishDiscuss("1", "1", content, "1", pics, new RequestCallback<String>() {
            @Override public void onSuccess(String result) { answers.add(result); }
            @Override public void onFail(String result) { answers.add("failed"); }
        });
        JSONObject published = new JSONObject((String) next());
        assertTrue(published.toString(), published.getBoolean("success"));
        // This id is matched below against the list entry and used to load the discussion itself.
        int discussId = published.getInt("discussID");

        new TopicDiscussPresenter(topicScreen).loadTopicDetail("1", "1", "0");
        TopicDetailMainInfoResponse topic = (TopicDetailMainInfoResponse) next();
        assertEquals("你心中的理想街区", topic.getTitle());
        assertEquals("已关注", topic.getConfig().getHasAttention());
        // The newly published discussion is expected first in the list.
        TopicDetailDiscussListResponse.ListEntity first = ((TopicDetailDiscussListResponse) next()).getList().get(0);
        assertEquals(discussId, first.getDiscussID());
        assertEquals(content, first.getContent());

        new TopicDiscussPresenter(discussScreen).getDiscussContent("" + discussId);
        TopicDiscussContentResponse discussion = (TopicDiscussContentResponse) next();
        assertEquals(content, discussion.getContent());
        // The stored picture URL must be exactly the one returned by the upload.
        assertEquals(url, discussion.getAttUrls().getPics().get(0).getUrl());

        new OssImageInfoCommon.OssImageInfoLoader(new OssImageInfoCommon.OssImageInfoView() {
            @Override public void getOssImageInfo(OssImageInfoCommon.OssImageInfoBean bean) { answers.add(bean); }
        }).getImageInfo(url);
        OssImageInfoCommon.OssImageInfoBean info = (OssImageInfoCommon.OssImageInfoBean) next();
        // Width and height come back as value objects holding strings, e.g. "30" and "20".
        assertEquals("30", info.getImageWidth().getValue());
        assertEquals("20", info.getImageHeight().getValue());
    }
}
