/*
 * Drives SplashActivity through AppRun: opening it, granting its permissions, tapping views and
 * reading back the intents it starts. The scenarios are the picture ad (skip and countdown),
 * tapping the ad, no network with retry, privacy consent, required login, deep links, push
 * hand-over and a video ad. Most tests wait for the skip button to show, which signals that the ad
 * is on screen, then act and check the started intent. For follow-on screens the home intent is
 * opened in turn and the next intent it starts is checked. The @Before step resets shared state
 * (the privacy flag, the activity stack, the RequestManager singleton) so tests don't see each
 * other's screens or caches.
 */
package com.galvovex.shengliribao.welcome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.ActivityStack;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.home.ui.HomeActivity;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.newsdetail.LinkAndAdvDetailService;
import com.galvovex.shengliribao.newsdetail.NewsDetailService;
import com.galvovex.shengliribao.common.AppPaths;
import com.galvovex.shengliribao.view.VideoView;
import com.galvovex.shengliribao.welcome.api.ConfigApiManager;
import com.galvovex.shengliribao.welcome.beans.ConfigResponse;
import com.galvovex.shengliribao.welcome.presenter.SplashPresenterImpl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.media.MediaPlayer;
import java.io.File;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void privacyAccepted() {
        // With consent stored, the splash goes straight to its ad; the consent test removes this
        // flag.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("check_user_privacy", "yes");
        // Screens of earlier tests are never destroyed; the stack must not report them as open.
        ReflectionHelpers.<List<?>>getField(ActivityStack.getInstance(), "activities").clear();
        // Each test has an app of its own; the download manager keeps pictures in the app's cache.
        ReflectionHelpers.setStaticField(RequestManager.class, "instance", null);
    }

    /** Starts the splash as the launcher does (the user allows its permissions) and waits for its ad. */
    static Activity startSplashWithItsAd(Intent intent) throws Exception {
        Activity splash = AppRun.open(intent);
        AppRun.grantAsUser(splash);
        final View skip = splash.findViewById(R.id.btnSplashSkip);
        // A visible skip button is the sign that the ad is loaded and showing.
        AppRun.await(() -> skip.getVisibility() == View.VISIBLE);
        return splash;
    }

    static Intent launch() {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    @Test
    public void pictureAdIsSkippedOrCountsDownItsPageTimeThenHomeOpens() throws Exception {
        Activity splash = startSplashWithItsAd(launch());
        AppRun.tap(splash.findViewById(R.id.btnSplashSkip));
        // Skipping opens home and finishes the splash.
        Intent home = AppRun.awaitStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Next start the picture is kept: the skip label counts the ad's 3 s down, then home opens.
        splash = startSplashWithItsAd(launch());
        final TextView skip = (TextView) splash.findViewById(R.id.btnSplashSkip);
        // The label is the skip text plus the seconds left; with a 3 s page time it reads "2s"
        // after one second.
        final String twoSecondsLeft = splash.getString(R.string.splashSkipButtonText) + "2s";
        AppRun.await(() -> skip.getText().toString().equals(twoSecondsLeft));
        // Once the countdown runs out, home opens without a tap.
        home = AppRun.awaitStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The config reaches home in the "configresponse" extra; its first ad has id 9.
        assertEquals(9, ((ConfigResponse) home.getSerializableExtra("configresponse")).getAdv().get(0).getAdvID());
    }

    @Test
    public void tappingTheAdOpensHomeAndThenTheAdsPage() throws Exception {
        Activity splash = startSplashWithItsAd(launch());
        AppRun.tap(splash.findViewById(R.id.ivSpash));
        Intent homeIntent = AppRun.awaitStarted();
        // Home is told to show the ad's content after it opens.
        assertTrue(homeIntent.getBooleanExtra("isHasAdArticalContent", false));
        assertEquals("开屏广告", ((ConfigResponse.AdvEntity) homeIntent.getSerializableExtra("AdArticalContent")).getTitle());

        // Opening home with that intent makes it start the ad's page with the ad's id and title.
        AppRun.open(homeIntent);
        Intent adPage = AppRun.nextStarted();
        assertEquals(LinkAndAdvDetailService.LinkNewsDetailActivity.class.getName(), adPage.getComponent().getClassName());
        assertEquals(9, adPage.getIntExtra("news_id", 0));
        assertEquals("开屏广告", adPage.getStringExtra("news_title"));
    }

    @Test
    public void withoutNetworkTheErrorShowsAndATapLoadsAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before the retry.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = AppRun.open(launch());
        AppRun.grantAsUser(splash);
        final View error = splash.findViewById(R.id.layout_error);
        AppRun.await(() -> error.getVisibility() == View.VISIBLE);
        // The content is hidden while the error layout is shown.
        assertEquals(View.GONE, splash.findViewById(R.id.layout_content).getVisibility());

        // Restored before the tap, or the retry would hit the offline path again.
        shadowOf(cm).setActiveNetworkInfo(connected);
        AppRun.tap(error);
        final View skip = splash.findViewById(R.id.btnSplashSkip);
        AppRun.await(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_content).getVisibility());
    }

    @Test
    public void privacyConsentComesFirstAndAgreeingStartsTheSplashAgain() throws Exception {
        // Without the flag the splash hands over to PrivacyActivity and finishes.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).remove("check_user_privacy");
        Activity splash = AppRun.open(launch());
        Intent privacyIntent = AppRun.awaitStarted();
        assertEquals(PrivacyActivity.class.getName(), privacyIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity privacy = AppRun.open(privacyIntent);
        AppRun.tap(privacy.findViewById(R.id.btn_privacy_agree));
        // Agreeing stores "yes" and starts the splash again.
        assertEquals(SplashActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
        assertEquals("yes", CacheManager.getInstance(RuntimeEnvironment.getApplication()).getAsString("check_user_privacy"));
    }

    @Test
    public void withLoginRequiredAndNoAccountTheLoginComesFirst() throws Exception {
        Activity splash = startSplashWithItsAd(launch());
        // The site setting is_need_login_into_app is "0" here; the splash read it into needLogin.
        ReflectionHelpers.setField(splash, "needLogin", true);
        AppRun.tap(splash.findViewById(R.id.btnSplashSkip));
        Intent login = AppRun.awaitStarted();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told it was opened because login is required.
        assertTrue(login.getBooleanExtra("need_login_into_app", false));
    }

    @Test
    public void deepLinkOpensHomeAndThenTheScreenItsTypeNames() throws Exception {
        // The deep link carries id and type as query parameters.
        Intent link = launch().setData(Uri.parse("https://h5.newsapp.example/open?id=1009&type=1"));
        Activity splash = startSplashWithItsAd(link);
        AppRun.tap(splash.findViewById(R.id.btnSplashSkip));
        Intent homeIntent = AppRun.awaitStarted();
        // Both reach home as strings; type "1" leads home to the news detail with that id.
        assertEquals("1009", homeIntent.getStringExtra("magic_window_id"));
        assertEquals("1", homeIntent.getStringExtra("magic_window_type"));

        AppRun.open(homeIntent);
        Intent article = AppRun.nextStarted();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1009", article.getStringExtra("magic_window_id"));
    }

    @Test
    public void aPushHandedOverByTheSplashOpensItsArticleFromHome() throws Exception {
        // The payload's numeric id becomes the article id after home parses it.
        String payload = "{\"ti\":\"后台消息\",\"id\":1009}";
        Intent push = launch().putExtra("isFromGeTui", true).putExtra("getuiData", payload);
        Activity splash = startSplashWithItsAd(push);
        AppRun.tap(splash.findViewById(R.id.btnSplashSkip));
        Intent homeIntent = AppRun.awaitStarted();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        // The payload is handed on unchanged as text.
        assertEquals(payload, homeIntent.getStringExtra("getuiData"));

        AppRun.open(homeIntent);
        Intent article = AppRun.nextStarted();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // Read as an int, 1009.
        assertEquals(1009, article.getIntExtra("news_id", 0));
        assertTrue(article.getBooleanExtra("isFromGeTui", false));
    }

    /**
     * The server's config holds a picture ad only; the splash is handed (as its presenter hands
     * it) that config with the ad's video in place of the picture. The first start leaves at once
     * and downloads the video; the next start plays it, counts its length down and leaves at its end.
     */
    @Test
    public void aVideoAdIsDownloadedForNextTimeThenPlayed() throws Exception {
        ConfigApiManager api = ConfigApiManager.getInstance();
        // Fetches the server's config synchronously and adds a videoUrl to its first ad before
        // parsing it.
        JsonObject json = JsonParser.parseString(api.getConfig(api.getConfigUrl()).execute().body().toString()).getAsJsonObject();
        json.getAsJsonArray("adv").get(0).getAsJsonObject().addProperty("videoUrl", "https://h5.newsapp.example/files/splash.mp4");
        ConfigResponse config = ConfigResponse.objectFromData(json.toString());
        // The video is expected in the download folder under the URL's last segment. It is deleted
        // so the first start finds no file.
        File video = new File(AppPaths.DOWNLOAD_DIR, "splash.mp4");
        video.delete();

        splashGiven(config);
        // With no file yet, the splash leaves for home at once while the download goes on.
        assertEquals(HomeActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
        AppRun.await(() -> video.length() > 0);

        final Activity splash = splashGiven(config);
        VideoView player = (VideoView) splash.findViewById(R.id.vdoViSpash);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The second start finds the file and hands its path to the player, and nothing is started
        // yet.
        assertEquals(video.getAbsolutePath(), shadowOf(player).getVideoPath());
        assertEquals(null, AppRun.nextStarted());
        // the platform player reports the 3-second clip prepared, later its end
        MediaPlayer clip = new MediaPlayer();
        // Registering a 3000 ms clip lets prepare() succeed and report that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        clip.setDataSource(video.getAbsolutePath());
        clip.prepare();
        // The player's own listener is invoked with the prepared clip, so the splash reads the 3 s
        // length.
        shadowOf(player).getOnPreparedListener().onPrepared(clip);
        final TextView skip = (TextView) splash.findViewById(R.id.btnSplashSkip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The countdown starts from the clip's length, here "3s".
        AppRun.await(() -> skip.getText().toString().equals(splash.getString(R.string.splashSkipButtonText) + "3s"));
        // The end of the clip alone opens home.
        shadowOf(player).getOnCompletionListener().onCompletion(clip);
        assertEquals(HomeActivity.class.getName(), AppRun.awaitStarted().getComponent().getClassName());
    }

    /** A splash started as the launcher does, whose presenter hands it this config. */
    private static Activity splashGiven(ConfigResponse config) throws Exception {
        Activity splash = AppRun.open(launch());
        // the server's own config (a picture ad) is not to reach the screen
        ((SplashPresenterImpl) ReflectionHelpers.getField(splash, "presenter")).destroy();
        AppRun.grantAsUser(splash);
        ((SplashActivity) splash).loadSplashData(config);
        // Lets the UI work that loadSplashData posted run before the caller checks views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return splash;
    }
}
