/*
 * Shows a two-page pager holding a login page and a logged-in page. It opens on the logged-in page
 * only when the stored login value is 0 or -12.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.Keys;
import app.StringDecoder;
import app.adapter.PageAdapter;
import app.util.PreferenceHelper;

import app.ui.account.LoggedInFragment;
import app.ui.account.LoginFragment;

import com.p2p.invoker.R;

import java.util.ArrayList;
import java.util.List;

import org.sopcast.android.view.MyViewPager;

public class UserFragment extends BaseFragment
        implements View.OnTouchListener {

    public static final String TAG = StringDecoder.decode("");
    public LoginFragment loginPage;
    public LoggedInFragment loggedInPage;
    public PageAdapter pagerAdapter;
    public MyViewPager pager;
    public List<Fragment> pages;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user, null);
        pager = root.findViewById(R.id.page_login);

        loginPage = new LoginFragment();
        loggedInPage = new LoggedInFragment();


        pages = new ArrayList<Fragment>();
        // List.add(index, element) needs the index to be at most the current size, so
        // pageIndexes[0] must be 0 and pageIndexes[1] must be 0 or 1. With {0, 1}, the login page
        // sits at 0 and the logged-in page at 1.
        pages.add(Keys.pageIndexes[0].intValue(), loginPage);
        pages.add(Keys.pageIndexes[1].intValue(), loggedInPage);

        pagerAdapter = new PageAdapter(getChildFragmentManager(), pages);
        pager.setAdapter(pagerAdapter);
        // A limit of 2 is at least the page count, so both child fragments stay alive whichever
        // one is shown.
        pager.setOffscreenPageLimit(2);
        String logMessage = StringDecoder.decode("") + PreferenceHelper.get(Keys.loginKey, -65535);
        // The login value defaults to -65535 when unset, which matches neither 0 nor -12 and so
        // opens the login page.
        if ((PreferenceHelper.get(Keys.loginKey, -65535).intValue() == 0) || ((PreferenceHelper.get(Keys.loginKey, -65535).intValue() == -12))) {
            pager.setCurrentItem(Keys.pageIndexes[1]);
        } else {
            pager.setCurrentItem(Keys.pageIndexes[0]);
        }

        return root;
    }

    /**
     * Consumes every touch event it receives by returning true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;

    }


}
