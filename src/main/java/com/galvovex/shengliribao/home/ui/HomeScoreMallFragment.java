package com.galvovex.shengliribao.home.ui;

import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.jifenMall.HomeMallUrlListener;
import com.galvovex.shengliribao.jifenMall.ScoreMallPresenter;
import com.galvovex.shengliribao.memberCenter.beans.Account;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The score mall as a home tab: asks the server for the mall's address (with the reader's uid
 * when signed in) and shows it. A session change (login, logout) loads the address again.
 */
public class HomeScoreMallFragment extends HomeWebViewFragment implements HomeMallUrlListener {
    private ScoreMallPresenter presenter;

    @Override
    protected void initData() {
        presenter = new ScoreMallPresenter(this);
        loadMallUrl();
    }

    private void loadMallUrl() {
        Account account = getAccountInfo();
        // A signed-out reader sends a null uid; the second argument is always null here.
        presenter.getMallUrl(account == null ? null : "" + account.getUid(), null);
    }

    @Override
    public void getHomeMallUrl(String redirectUrl) {
        loadPage(redirectUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionChanged(EventMessages.SessionEvent event) {
        // A null presenter means initData has not run yet. The event is ignored, and initData
        // loads the address later.
        if (presenter != null) {
            loadMallUrl();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // An address arriving after onDestroyView only sets url, since loadPage returns once
            // the web view is gone.
            presenter.detachView();
        }
        super.onDestroy();
    }
}
