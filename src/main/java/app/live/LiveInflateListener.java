/*
 * When the ViewStub inflates, binds the inflated view through DataBindingUtil and passes the
 * binding to the held LiveAct via LiveAct.setLoginBind.
 */
package app.live;

import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;

import com.renbevia.live.LiveAct;

public final class LiveInflateListener implements ViewStub.OnInflateListener {
    public final LiveAct activity;

    public LiveInflateListener(LiveAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onInflate(ViewStub stub, View inflated) {
        LiveAct.setLoginBind(activity, DataBindingUtil.bind(inflated));
    }
}
